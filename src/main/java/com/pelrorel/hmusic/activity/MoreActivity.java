/*
 * Builds the More page. One shared click listener serves every row, and which rows are visible
 * depends on AppCore flags. When cttReady is set without cmmReady, the page also shows a login
 * section from stored preferences and registers a login-state receiver. Whether prefs is non-null
 * is how onCreate and onDestroy both know that receiver is registered. showClearCacheDialog hands
 * a MoreClearCacheCallback to the confirm dialog, and clearCache executes a MoreClearCacheTask.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.util.PrefsStore;

public class MoreActivity extends EveBaseActivity {
    /**
     * Set only in the login branch of onCreate. When it is non-null, that also means loginReceiver
     * has been registered.
     */
    PrefsStore prefs;
    String ctPhoneNumber;
    TextView ctNumberView;
    TextView changeNumberView;

    private BroadcastReceiver loginReceiver = new MoreLoginStateReceiver(this);

    View.OnClickListener clickListener = new MoreClickListener(this);

    // Asks the user to confirm clearing the cache
    final void showClearCacheDialog() {
        String title = getString(AppCore.stringIdOf("menu_clear_cache"));
        String message = getString(AppCore.stringIdOf("clear_cache_confirmed"));
        MoreClearCacheCallback confirmListener = new MoreClearCacheCallback(this);
        // Unlike the title and message, which come from string resources, the two button labels
        // are string literals.
        new EveConfirmDialog(this, this, title, message, "\u786e\u5b9a", "\u53d6\u6d88", false, confirmListener).show();
    }

    final void clearCache() {
        new MoreClearCacheTask(this, this).execute(new Void[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppCore.getInstance().getThemeResId());
        hideBackButtonFlag();
        setContentView(AppCore.layoutIdOf("activity_more"));
        findViewById(AppCore.viewIdOfContext("textAbout")).setOnClickListener(clickListener);
        findViewById(AppCore.viewIdOfContext("textSuggest")).setOnClickListener(clickListener);
        findViewById(AppCore.viewIdOfContext("textVersion")).setOnClickListener(clickListener);
        findViewById(AppCore.viewIdOfContext("textOrderRing")).setOnClickListener(clickListener);
        findViewById(AppCore.viewIdOfContext("textClearCache")).setOnClickListener(clickListener);
        View openCp = findViewById(AppCore.viewIdOfContext("textOpenCp"));
        openCp.setOnClickListener(clickListener);
        View openCm = findViewById(AppCore.viewIdOfContext("textOpenCm"));
        openCm.setOnClickListener(clickListener);
        View openCmDivider = findViewById(AppCore.viewIdOfContext("openCmDivider"));
        // With cmmReady set, both CM entries are shown and the CP entry keeps its layout
        // visibility. Without it, the CP entry, the CM entry and the divider are all hidden.
        if(AppCore.cmmReady) {
            openCm.setVisibility(View.VISIBLE);
            openCmDivider.setVisibility(View.VISIBLE);
        } else {
            openCp.setVisibility(View.GONE);
            openCm.setVisibility(View.GONE);
            openCmDivider.setVisibility(View.GONE);
        }

        // fullInit hides the version row together with its divider.
        if(AppCore.fullInit) {
            findViewById(AppCore.viewIdOfContext("textVersion")).setVisibility(View.GONE);
            findViewById(AppCore.viewIdOfContext("updateVersionDiver")).setVisibility(View.GONE);
        }
        if(AppCore.cttReady && !AppCore.cmmReady) {
            prefs = new PrefsStore(this);
            boolean isCtLogin = prefs.getBoolean("isCtLogin", false);
            ctPhoneNumber = prefs.getString("CtPhoneNumber", null);
            ctNumberView = (TextView)findViewById(AppCore.viewIdOfContext("text_ct_number"));
            ctNumberView.setOnClickListener(clickListener);
            findViewById(AppCore.viewIdOfContext("more_login_ct")).setVisibility(View.VISIBLE);
            changeNumberView = (TextView)findViewById(AppCore.viewIdOfContext("text_ct_changenumber"));
            changeNumberView.setOnClickListener(clickListener);
            // With a stored login and a stored number, the number is shown, the number view stops
            // being clickable and the change-number link appears. Otherwise the number view keeps
            // its click listener.
            if(isCtLogin && (ctPhoneNumber != null)) {
                changeNumberView.setVisibility(View.VISIBLE);
                ctNumberView.setText(ctPhoneNumber);
                ctNumberView.setClickable(false);
            }
        }

        // Listens for the three login result broadcasts while the login section is set up;
        // onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CT_LOGIN_SUCC_UPDATE_TITLE");
        filter.addAction("CT_LOGIN_SUCC_CHANGE_CRBT");
        filter.addAction("CT_LOGIN_SUCC_QRY_CRBT");
        // prefs is non-null only when the login branch above ran, so the receiver is registered
        // under exactly the condition that onDestroy checks.
        if(prefs != null) {
            registerReceiver(loginReceiver, filter);
        }
    } 

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppCore.menuId("main_activity"), menu);
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        if(prefs != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
