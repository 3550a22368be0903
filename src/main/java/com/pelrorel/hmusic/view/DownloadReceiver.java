/*
 * Broadcast receiver that turns download and ringtone events into refreshes of the ringtone
 * manager view. Finished downloads post message 6 to rebuild the ring and download groups. A new
 * download list entry posts message 7 to rebuild only the downloading group. Ringtone-set or
 * theme-delete events rebuild the settings list at once.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {
	final EveRingToneManagerView toneManagerView;

	DownloadReceiver(final EveRingToneManagerView toneManagerView) {
		this.toneManagerView = toneManagerView;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action != null) {
			if (action.equals("download_finished")
					|| action.equals("download_theme_finished")) {
				// Removing before sending collapses a burst of broadcasts into one pending
				// refresh.
				this.toneManagerView.handler.removeMessages(6);
				this.toneManagerView.handler.sendEmptyMessage(6);
			} else if (action.equals("com.pelrorel.hmusic.setringtone")
					|| "com.pelrorel.hmusic.theme.delete".equals(action)) {
				this.toneManagerView.buildSettingsList();
				this.toneManagerView.adapter.notifyDataSetChanged();
			} else if (action.equals("add_donwload_list")) {
				this.toneManagerView.handler.removeMessages(7);
				this.toneManagerView.handler.sendEmptyMessage(7);
			}
		}
	}
}
