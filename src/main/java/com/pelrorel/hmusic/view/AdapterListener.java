/*
 * Handles a ring chosen in the picker list. An online ring (onlineFlag 1) is applied when its file
 * resolves; otherwise it is cleared when flagged, or downloaded. A local ring is applied at once,
 * then either a success toast, a change mark and finishing the picker follow, or a failure toast
 * is shown.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.adapter.RingtoneSelectListener;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.widget.MessageToast;

final class AdapterListener implements RingtoneSelectListener {
	final EveRingTonePlugView plugView;

	AdapterListener(final EveRingTonePlugView plugView) {
		this.plugView = plugView;
	}

	@Override
	public final void onRingSelected(final RingWrapper song) {
		if (song != null) {
			if (song.onlineFlag == 1) {
				// A successful resolveFilePath lets the ring be set without a download. Otherwise
				// the online flag check chooses between clearEditable and starting a download.
				if (song.resolveFilePath()) {
					EveRingTonePlugView.selectRingtone(this.plugView, song);
				} else if (song.isOnlineFlagged()) {
					EveRingTonePlugView.clearEditable(song);
				} else {
					this.plugView.downloadRingtone(song, 0);
				}
			} else if (EveRingTonePlugView.selectRingtone(this.plugView, song)) {
				this.plugView.adapter.setSelectedPath(this.plugView.ringtonePath);
				this.plugView.adapter.notifyDataSetInvalidated();
				MessageToast.makeText(
						this.plugView.activity,
						this.plugView.activity.getString(AppCore.stringIdOf("playback_setringtone_success")),
						0).show();
				EveRingTonePlugView.markRingtoneChanged(this.plugView);
				this.plugView.finishWithResult();
			} else {
				MessageToast.makeText(
						this.plugView.activity,
						this.plugView.activity
								.getString(AppCore.stringIdOf("playback_setringtone_failed")),
						0).show();
			}
		}
	}
}
