/*
 * Turns media eject and mount broadcasts into delayed messages for RingBoxHandler: eject queues
 * message 1 to empty the ring list, and mount queues message 2 to reload it. Pending messages of
 * both kinds are removed first, so a burst of events within 200 ms collapses to the last one.
 */
package com.pelrorel.hmusic.ringbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class StorageReceiver extends BroadcastReceiver {

	final RingBoxManager manager;

	StorageReceiver(RingBoxManager ringboxmanager) {
		super();
		manager = ringboxmanager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("RingBox", (new StringBuilder("registerExternalStorageListener.onReceive,action=")).append(action).toString());
		if (action.equals("android.intent.action.MEDIA_EJECT")) {
			manager.handler.removeMessages(1);
			manager.handler.removeMessages(2);
			manager.handler.sendEmptyMessageDelayed(1, 200);
		} else if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
			manager.handler.removeMessages(1);
			manager.handler.removeMessages(2);
			manager.handler.sendEmptyMessageDelayed(2, 200);
		}
	}

}
