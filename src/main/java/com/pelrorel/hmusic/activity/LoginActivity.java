/*
 * Sets up the login screen from the login_activity layout. onCreate reads the login type from the
 * type extra, finds the fields and buttons, and attaches LoginSubmitListener to the login button
 * and LoginCancelListener to the register button. When AppCore.cttReady is true and cmmReady is
 * false, the password field and verify button are hidden.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.R;
import com.pelrorel.hmusic.util.PrefsStore;

public class LoginActivity extends EveBaseActivity {

    EditText usernameEdit;
    private EditText passwordEdit;
    private Button verifyButton;
    private Button loginButton;
    private Button registerButton;

    int loginType = 0;

    /**
     * Static, so it is replaced by a new PrefsStore on each onCreate and shared with code outside
     * the instance.
     */
    static PrefsStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        prefs = new PrefsStore(this);

        Intent intent = getIntent();

        // Defaults to 0 when the launching intent has no type extra.
        loginType = intent.getIntExtra("type", 0);

        usernameEdit = (EditText) findViewById(R.id.edtxt_username);
        verifyButton = (Button) findViewById(R.id.btn_verify);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        passwordEdit = (EditText) findViewById(R.id.edtxt_password);

        // Only the ctt-ready, not-cmm-ready combination hides these two views; every other
        // combination keeps them.
        if (AppCore.cttReady && !AppCore.cmmReady) {
            // CTT Spec
            passwordEdit.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
        }

        loginButton.setOnClickListener(new LoginSubmitListener(this));
        registerButton.setOnClickListener(new LoginCancelListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
