/*
 * Click listener that passes a view click to the controller's order dialog, along with the
 * activity, item type and ring name it was built with.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.view.View;

/** Show the order dialog on click */
final class ActionClickListener implements View.OnClickListener {
    
	final RingtoneController owner;
    private final Activity activity;
    private final int itemType;
    private final View.OnClickListener listener;
    private final String name;
    
    ActionClickListener(RingtoneController ringtonecontroller, Activity activity, int type, String ringName) {
        owner = ringtonecontroller;
        this.activity = activity;
        itemType = type;
        // This field is final and set to null here, so showOrderDialog never receives a success
        // callback from this listener.
        listener = null;
        name = ringName;
    }

    @Override
    public final void onClick(View view)
    {
      owner.showOrderDialog(activity, itemType, listener, name);
    }
}
