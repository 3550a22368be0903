/*
 * Confirm handler for the ordering dialog: it checks the two typed values and acts only if the
 * controller's autoSave flag still allows it. It then starts an OrderCrbtTask with the receiver
 * number, both values, the order type, the ring name and the success listener.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class VerifyCodeClickListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int i)
  {
	 final String phone = phoneInput.getText().toString().trim();
	 final String verifyCode = codeInput.getText().toString().trim();
	 // The gift number is only checked for order type 1
	 if(!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 11 && verifyCode.matches("^1[3,8,5,7]{1}\\d{9}$") || type != 1)
	 {
		 // Because && binds tighter than ||, any type other than 1 passes the first check alone.
		 // The text read from phoneInput must then be exactly six characters, and a failed check
		 // clears autoSave.
		 if(TextUtils.isEmpty(phone) || phone.length() != 6){
			 Toast.makeText(activity, "输入的验证码不正确，请重新输入。", Toast.LENGTH_SHORT).show();	
			 owner.autoSave = false;
		 }
	 }
	 else
	 {
		 Toast.makeText(activity, "赠送号码填写错误，请重新填写。", Toast.LENGTH_SHORT).show();	 
		 owner.autoSave = false;
	 }
	 // This handler only clears autoSave and never sets it, so after one failed check no task
	 // starts here until the flag is reset elsewhere.
	 if(owner.autoSave){
		 OrderCrbtTask task =  new OrderCrbtTask(owner, activity, listener, receiverInput.getText().toString().trim(), phone, verifyCode, type, ringName);
		 task.execute(new Void[0]);
	 }
  }

	final RingtoneController owner;
	private final EditText phoneInput;
	private final EditText codeInput;
	private final int type;
	private final Activity activity;
	private final View.OnClickListener listener;
	private final EditText receiverInput;
	private final String ringName;
	
	VerifyCodeClickListener(RingtoneController ringtonecontroller, EditText numbers, EditText verifyCode, int orderType, Activity activityFrom, View.OnClickListener onSuccess, EditText receiverNum, String ringTitle) {
		owner = ringtonecontroller;
	    phoneInput = numbers;
	    codeInput = verifyCode;
	    type = orderType;
	    activity = activityFrom;
	    listener =  onSuccess;
	    receiverInput = receiverNum;
	    ringName = ringTitle;
	}
}
