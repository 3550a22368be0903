/*
 * Click listener that asks the controller to fetch the ringtone for the activity it was created
 * with; the clicked view is ignored.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.view.View;

/** Fetches the ringtone on click */
final class OpenClickListener implements View.OnClickListener {
    
	final RingtoneController owner;
    
    private final Activity activity;
    
    OpenClickListener(RingtoneController ringtonecontroller, Activity activity) {
        owner = ringtonecontroller;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
      owner.fetchRingtone(activity);
    }
}
