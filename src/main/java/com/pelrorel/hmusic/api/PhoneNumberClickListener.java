/*
 * Click handler for the send-code button: it checks the typed phone number and acts only if the
 * controller's autoSave flag still allows it. It then locks the input, starts a SendCodeTask and
 * makes the confirm button unclickable until that task answers.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** Validates the phone number and requests a verification code */
final class PhoneNumberClickListener implements View.OnClickListener {
	
	final RingtoneController owner;
    private final EditText phoneInput;
    private final Activity activity;
    
    PhoneNumberClickListener(RingtoneController ringtonecontroller, EditText inputbox, Activity activity) {
        owner = ringtonecontroller;
        phoneInput = inputbox;
        this.activity = activity;
    }
    
    //验证电话号码的正确性，通过验证则发送验证码
    @Override
    public final void onClick(View view)
    {
    	String phone = phoneInput.getText().toString().trim();
    	// The number must be 11 characters matching the pattern. For example, 13812345678 passes,
    	// while 12812345678 fails on its second digit.
    	if (TextUtils.isEmpty(phone) || phone == "" || phone.length() != 11 || !phone.matches("^1[3,8,5,7]{1}\\d{9}$"))
    	{
    		Toast.makeText(activity, "输入的电话号码不正确，请重新输入。", Toast.LENGTH_SHORT).show();
    		owner.autoSave = false;
    	}
    	// A failed check clears autoSave, and this handler never sets it back, so no code is sent.
    	if(owner.autoSave)
        {
    		phoneInput.setEnabled(false);
    		new SendCodeTask(owner, phoneInput.getText().toString().trim(), owner.confirmButton).execute(new Void[0]);
    		owner.confirmButton.setClickable(false);
        }
    }
}
