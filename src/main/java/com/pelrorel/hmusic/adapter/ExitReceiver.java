/*
 * Broadcast receiver that the adapter registers for its exit action. On receipt it stops progress
 * polling and then unregisters itself through the adapter.
 */
package com.pelrorel.hmusic.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitReceiver
		extends BroadcastReceiver {
	
	final RingtoneListAdapter adapter;

	ExitReceiver(RingtoneListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onReceive(Context context, Intent intent) {
		adapter.stopProgressUpdates();
		adapter.unregisterExitReceiver();
	}
}
