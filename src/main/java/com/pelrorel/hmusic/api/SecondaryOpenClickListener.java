/*
 * Click listener that opens the controller's order page for the activity given at construction;
 * the clicked view is ignored.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.view.View;

final class SecondaryOpenClickListener implements View.OnClickListener
{
	SecondaryOpenClickListener(RingtoneController ringtonecontroller, Activity activity) {
		owner = ringtonecontroller;
		this.activity = activity;
	}

	final RingtoneController owner;
	private final Activity activity;

	@Override
	public final void onClick(View view)
	{
		owner.loadOrderPage(activity);
	}
}
