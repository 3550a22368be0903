/*
 * Drives the adapter's progress polling loop. Each message with what 1 clears any other queued 1
 * messages and then calls updateProgress, which schedules the next one.
 */
package com.pelrorel.hmusic.adapter;

import android.os.Handler;
import android.os.Message;

final class ProgressUpdateHandler extends Handler {
	final RingtoneListAdapter adapter;
	
	ProgressUpdateHandler(RingtoneListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		if (message.what == 1) {
			this.removeMessages(1);
			adapter.updateProgress();
		}
	}
}
