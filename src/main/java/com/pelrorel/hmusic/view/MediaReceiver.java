/*
 * Storage listener for the ringtone manager view. An eject schedules message 5 after 200 ms to
 * reset the my-ringtones group to the default ring, and a mount cancels that pending message.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MediaReceiver extends BroadcastReceiver {
	final EveRingToneManagerView toneManagerView;

	MediaReceiver(final EveRingToneManagerView toneManagerView) {
		this.toneManagerView = toneManagerView;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		Log.i(EveRingToneManagerView.TAG, "registerExternalStorageListener.onReceive,action=" + action);
		if (action.equals("android.intent.action.MEDIA_EJECT")) {
			// Any earlier message 5 is dropped, so repeated eject broadcasts leave one pending
			// reset, 200 ms after the latest.
			this.toneManagerView.handler.removeMessages(5);
			this.toneManagerView.handler.sendEmptyMessageDelayed(5, 200L);
		} else if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
			this.toneManagerView.handler.removeMessages(5);
		}
	}
}
