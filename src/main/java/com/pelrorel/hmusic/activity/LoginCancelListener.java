/*
 * Closes LoginActivity on click without storing a number or sending any login broadcast.
 */
package com.pelrorel.hmusic.activity;

import android.view.View;

final class LoginCancelListener implements View.OnClickListener{
    final LoginActivity activity;
    
    LoginCancelListener(LoginActivity arg){
        activity=arg;
    }
    @Override
    public final void onClick(View v){
        activity.finish();  
    }
}
