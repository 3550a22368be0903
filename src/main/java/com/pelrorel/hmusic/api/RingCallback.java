/*
 * Confirm callback that, once the user confirms, asks the controller to request ring info for the
 * stored activity, title and url.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;

import com.pelrorel.hmusic.ConfirmCallback;

final class RingCallback
  implements ConfirmCallback
{

  @Override
  public final void onConfirm()
  {
	  owner.requestRingtoneInfo(activity, title, url);
  }

	final RingtoneController owner;
    
    private final Activity activity;
    private final String title;
    private final String url;
    
    RingCallback(RingtoneController ringtonecontroller, Activity activity, String songtitle, String songdata) {
        owner = ringtonecontroller;
        this.activity = activity;
        // The constructor takes the title as its third argument and the url as its fourth.
        url = songdata;
        title = songtitle;
        
    }
    
}
