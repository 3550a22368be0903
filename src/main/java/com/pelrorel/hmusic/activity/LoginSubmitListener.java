/*
 * Validates the entered phone number, stores it as the CT login and broadcasts which login flow
 * finished before closing LoginActivity.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;

final class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity arg) {
        activity = arg;
    }

    @Override
    public final void onClick(View v) {
        // The trimmed text must have 11 characters and match the pattern of 1, one character from
        // the class, then nine digits; for example 13912345678 passes and 12912345678 fails on its
        // second digit.
        if (TextUtils.isEmpty(activity.usernameEdit.getText().toString().trim())
                || activity.usernameEdit.getText().toString().trim() == ""
                || !((activity.usernameEdit.getText().toString().trim().length() == 11) && activity.usernameEdit
                        .getText().toString().trim().matches("^1[3,7,8,5]{1}\\d{9}$"))) {
            Toast.makeText(activity, "输入的电话号码不正确，请重新输入。", Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneNumber = activity.usernameEdit.getText().toString();
        // This check uses the untrimmed text, so " 13912345678" passes validation but, at length
        // 12, stores nothing and leaves the screen open; it also needs cttReady set and cmmReady
        // clear.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11
                && AppCore.cttReady && !AppCore.cmmReady) {
            LoginActivity.prefs.putBoolean("isCtLogin", true);
            LoginActivity.prefs.putString(
                    "CtPhoneNumber", phoneNumber);
            LoginActivity.prefs.commit();
            
            Intent intent = new Intent();
            // loginType 1, 2 and any other value map to the three actions that
            // MoreLoginStateReceiver handles.
            if (activity.loginType == 1){
                intent.setAction("CT_LOGIN_SUCC_UPDATE_TITLE");
            }else if(activity.loginType == 2){
                intent.setAction("CT_LOGIN_SUCC_CHANGE_CRBT");
            }else{
                intent.setAction("CT_LOGIN_SUCC_QRY_CRBT");
            }
            
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }
}
