/*
 * Sends a verification-code request for a phone number off the UI thread, then reads
 * BasicJTResponse.res_code from the JSON reply to update the confirm button. Any code other than
 * 0000 turns the button into a red, clickable retry button. 0000 shows a green success label two
 * seconds later.
 */
package com.pelrorel.hmusic.api;

import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Button;

import com.pelrorel.hmusic.order.MusicServiceFacade;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendCodeTask extends AsyncTask
{
	public SendCodeTask(RingtoneController ringcontrol, String phonenumber, Button btn) {
	    owner = ringcontrol;
		api = new MusicServiceFacade();
		phone = phonenumber;
	    // The constructor writes the button into the shared controller field, which onPostExecute
	    // and the delayed runnable then use.
	    owner.confirmButton = btn;
	}
	final RingtoneController owner;
	
	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return MusicServiceFacade.sendVerifyCode(phone);
	}
	
	@Override
	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		String code = "";
		try
		{
			JSONObject jsonObject = new JSONObject(s);
			JSONObject child = jsonObject.getJSONObject("BasicJTResponse");
			code = child.getString("res_code");
			if(!"0000".equalsIgnoreCase(code)){
				owner.confirmButton.setText("重新获取");
				owner.confirmButton.setTextColor(Color.RED);
				owner.confirmButton.setClickable(true);
			}else{
				// Shows success two seconds later, without holding up the UI thread.
				owner.confirmButton.postDelayed(new Runnable() {
		    		public void run() {
		    			owner.confirmButton.setText("获取成功");
		    			owner.confirmButton.setTextColor(Color.GREEN);
		    		}
		    	}, 2000);
			}
			
		}
		catch(JSONException e)
		{
			// Malformed JSON or a missing key leaves the button as it was.
			e.printStackTrace();
		}
		super.onPostExecute(s);
	}
	private MusicServiceFacade api;
	private String phone;
}
