/*
 * Confirm handler for the ringtone flags dialog: it turns six check boxes into a bit mask and
 * applies it to whatever item the controller holds. A local entry is set directly when storage
 * already has its media-store id, and is sent for a media scan otherwise. An online entry goes to
 * the download list or to category loading, and a bare wrapper is set directly.
 */
package com.pelrorel.hmusic.api;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.download.JobRegistry;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

final class FlagsConfirmListener
  implements DialogInterface.OnClickListener
{
  final RingtoneController owner;
  private final CheckBox ringBox;
  private final CheckBox cycleBox;
  private final CheckBox repeatBox;
  private final CheckBox defaultBox;
  private final CheckBox shareBox;
  private final CheckBox ringSetBox;

  FlagsConfirmListener(RingtoneController paramRingtoneController, CheckBox paramCheckBox1, CheckBox paramCheckBox2, CheckBox paramCheckBox3, CheckBox paramCheckBox4, CheckBox paramCheckBox5, CheckBox paramCheckBox6)
  {
	owner = paramRingtoneController;
	ringBox = paramCheckBox1;
	cycleBox = paramCheckBox2;
	repeatBox = paramCheckBox3;
	defaultBox = paramCheckBox4;
	shareBox = paramCheckBox5;
	ringSetBox = paramCheckBox6;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	// Collect the selected ring flags as a bit mask
	int flags;
	// Bits: ring 1, repeat 2, share 4, cycle 8, default 16, ringSetBox 512. For example, ring plus
	// default gives 17.
	if(ringBox.isChecked())
		flags =1;
	else
		flags =0;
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
	// With no box checked the mask is 0 and nothing is applied.
	if(flags > 0)
    {
    	if(owner.entry != null){
    		if(owner.entry.isLocal()){
    			RingWrapper wrapper = AppCore.getInstance().getStorage().getRingByName(owner.entry.filePath);
    			if(wrapper != null){
    				PlayerManager.setRingtone(AppCore.getApplication(), wrapper.mediaStoreId, flags, true);
    			}else{
    				// The flags and file path are stored on the controller before scanMediaFile is
    				// called, so they are in place when the scan runs.
    				owner.pendingSetFlags =  flags;
    				owner.destinationFile = owner.entry.filePath;
    				owner.scanMediaFile();
    			}    				
    		}else{
    			owner.entry.flags = flags;
    	    	// An entry is added straight to the download list, with its flags stored on it,
    	    	// when it has no id, an empty id, or AppCore.cmmReady is false. Otherwise
    	    	// loadCategory handles it.
    	    	if(owner.entry.id == null || AppCore.cmmReady == false || owner.entry.id.length() == 0)
    	    	{
    	    		JobRegistry downloadloader = AppCore.getInstance().getDownloadLoader();
    	    		downloadloader.addEntry(owner.entry);
    	    	}
    	    	else{
    	    		owner.loadCategory(owner.activity, owner.entry);
    	    	}
    		}
    	}else if(owner.wrapper != null){
    		PlayerManager.setRingtone(AppCore.getApplication(), owner.wrapper.mediaStoreId, flags, true);
    	}
    }
  }
}
