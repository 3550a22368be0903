/*
 * Click handler that builds a ringtone flag mask from six check boxes, opens
 * EveContactsAddActivity with it, then dismisses the dialog. What the intent carries depends on
 * the controller's item. A local entry or a wrapper sends the flags and media-store id, and an
 * online entry is sent whole with its flags stored on it.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveContactsAddActivity;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.widget.MessageToast;

final class SetRingIntentClickListener
  implements View.OnClickListener
{
  SetRingIntentClickListener(RingtoneController ringtonecontroller, CheckBox ringflg, CheckBox ringcycleflg, CheckBox ringrespeatflg, CheckBox ringdefaultflg, CheckBox ringsharedflg, CheckBox ringcontactsflg, Activity activity1, BaseDialog dialog1)
  {
	owner = ringtonecontroller;
	ringBox = ringflg;
	cycleBox = ringcycleflg;
	repeatBox = ringrespeatflg;
	defaultBox = ringdefaultflg;
	shareBox = ringsharedflg;
	ringSetBox = ringcontactsflg;
	activity = activity1;
	dialog = dialog1;
  }

  @Override
  public final void onClick(View paramView)
  {	  
    int flags  = 0;
    // Bits: ring 1, repeat 2, share 4, cycle 8, default 16, ringSetBox 512. For example, cycle
    // plus share gives 12.
    if(ringBox.isChecked())
    	flags = 1;
    if(cycleBox.isChecked())
    	flags|=8;
    if(repeatBox.isChecked())
    	flags|=2;
    if(defaultBox.isChecked())
    	flags|=16;
    if(shareBox.isChecked())
    	flags|=4;
    if(ringSetBox.isChecked())
    	flags|=512;
    Intent localIntent = new Intent(AppCore.getApplication(), EveContactsAddActivity.class);
    if(owner.entry != null){
		if(owner.entry.isLocal()){
			RingWrapper wrapper = AppCore.getInstance().getStorage().getRingByName(owner.entry.filePath);
			// A local file not yet in storage ends the click with a retry toast: the activity is
			// not started and the dialog stays open.
			if(wrapper == null){
				MessageToast.makeText(AppCore.getApplication(), "请稍后再试", Toast.LENGTH_LONG).show();
				return;
			}
			localIntent.putExtra("type", flags);
			localIntent.putExtra("media_store_id", wrapper.mediaStoreId);
		}else{
			// Online entries also get bit 256, so ring plus default becomes 273.
			owner.entry.flags = (flags|256);
			localIntent.putExtra("online_category",owner.entry);
		}
	}else if(owner.wrapper != null){
		localIntent.putExtra("type", flags);
		localIntent.putExtra("media_store_id", owner.wrapper.mediaStoreId);
	}
    // With neither an entry nor a wrapper the activity still starts, with no extras.
    activity.startActivity(localIntent);
    dialog.dismiss();
  }

  	final RingtoneController owner;    
    private final CheckBox ringBox;
    private final CheckBox cycleBox;
    private final CheckBox repeatBox;
    private final CheckBox defaultBox;
    private final CheckBox shareBox;
    private final CheckBox ringSetBox;
    private final Activity activity;
    private final BaseDialog dialog;
	
}
