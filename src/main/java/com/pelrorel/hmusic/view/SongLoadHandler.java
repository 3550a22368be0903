/*
 * UI handler for the picker view. Message 0 polls every 200 ms while the media scan runs and
 * scanning is enabled, then hides the progress dialog and reloads songs. Message 1, sent after a
 * storage eject, empties the lists down to the silent and default entries the view is set to show.
 */
package com.pelrorel.hmusic.view;

import android.os.Handler;
import android.os.Message;

final class SongLoadHandler extends Handler {
	final EveRingTonePlugView plugView;

	SongLoadHandler(final EveRingTonePlugView plugView) {
		this.plugView = plugView;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0: {
			// Removing first keeps one poll pending even if message 0 is sent repeatedly.
			this.removeMessages(0);
			if (this.plugView.mediaDb.isScanning() && this.plugView.scanEnabled) {
				this.sendEmptyMessageDelayed(0, 200L);
			} else {
				this.plugView.activity.showProgressDialogSimple(false);
				this.plugView.reloadSongs();
			}
			break;
		}
		case 1: {
			// external storage ejected: keep only the built-in items
			this.plugView.currentRingtones.clear();
			if (this.plugView.showSilentItem) {
				this.plugView.currentRingtones
						.add(this.plugView.silentSong);
			}
			if (this.plugView.showDefaultItem) {
				this.plugView.currentRingtones
						.add(this.plugView.defaultSong);
			}
			// The duration list is emptied as well, so no song from the ejected storage stays
			// listed.
			this.plugView.durationSongs.clear();
			this.plugView.adapter.notifyDataSetChanged();
			this.plugView.busy = true;
			break;
		}
		}
	}
}
