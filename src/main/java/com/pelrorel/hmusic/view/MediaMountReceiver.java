/*
 * Storage listener for the picker view. An eject schedules message 1 on songLoadHandler after 200
 * ms to cut the list down to built-in items, and a mount arriving within that window cancels it.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MediaMountReceiver extends BroadcastReceiver {
	final EveRingTonePlugView plugView;

	MediaMountReceiver(final EveRingTonePlugView plugView) {
		this.plugView = plugView;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		Log.i("EveRingTonePlugView", "registerExternalStorageListener.onReceive,action=" + action);
		if (action.equals("android.intent.action.MEDIA_EJECT")) {
			// Removing first keeps at most one message 1 pending, so repeated ejects restart the
			// 200 ms delay.
			this.plugView.songLoadHandler.removeMessages(1);
			this.plugView.songLoadHandler.sendEmptyMessageDelayed(1, 200L);
		} else if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
			this.plugView.songLoadHandler.removeMessages(1);
		}
	}
}
