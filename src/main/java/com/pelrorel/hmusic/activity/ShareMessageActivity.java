/*
 * Lets the user edit a message before sharing a piece of music. onCreate reads msg, musicName,
 * musicUrl and musicDataUrl from the launching intent's extras and displays msg. The static helper
 * then passes those fields, together with the edited input text, to ShareHelper.share.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.util.ShareHelper;

public class ShareMessageActivity extends EveBaseActivity {
    private String message;
    EditText messageInput = null;
    String musicUrl;
    String musicDataUrl;
    String musicName;

    /**
     * messageInput stays null until onCreate binds it, so this helper must not be called before
     * onCreate has run.
     */
    static void access$000(ShareMessageActivity activity) {
        String name = activity.musicName;
        String text = activity.messageInput.getText().toString();
        String url = activity.musicUrl;
        String dataUrl = activity.musicDataUrl;
        ShareHelper.share(activity, name, text, url, dataUrl);
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(AppCore.getInstance().getThemeResId());
		setContentView(AppCore.layoutIdOf("share_msg"));
		setRightButton(getString(AppCore.stringIdOf("option_item_share")), new ShareCloseListener(this));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Intent it = getIntent();
        // getExtras() is used directly, so the launching intent must carry an extras bundle.
        message = it.getExtras().getString("msg");
        musicDataUrl = it.getExtras().getString("musicDataUrl");
        musicUrl = it.getExtras().getString("musicUrl");
        musicName = it.getExtras().getString("musicName");
		messageInput = (EditText)findViewById(AppCore.viewIdOfContext("msgToShare"));
		final TextView textView = (TextView)findViewById(AppCore.viewIdOfContext("text"));
		textView.setText(message);
	}

}
