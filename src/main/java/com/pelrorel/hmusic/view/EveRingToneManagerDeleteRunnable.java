/*
 * Runnable, posted to the database handler, that deletes one ring. Under the view's lock it stops
 * the player if that ring is playing, then hides or deletes the ring through the media store.
 * Afterwards it tells the UI handler to hide the progress (3) and drop the row (1), and broadcasts
 * deletefile with the ring so other views can react.
 */
package com.pelrorel.hmusic.view;

import android.content.Intent;
import android.os.RemoteException;

import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

final class EveRingToneManagerDeleteRunnable implements Runnable {
	final DeleteRingtoneListener listener;
	private final RingWrapper ring;

	EveRingToneManagerDeleteRunnable(final DeleteRingtoneListener dialog,
			final RingWrapper ring) {
		this.listener = dialog;
		this.ring = ring;
	}

	@Override
	public final void run() {
		synchronized (this.listener.toneManagerView.lock) {
			if (PlayerManager.service != null) {
				try {
					// stop playback if the ring being deleted is playing
					final RingWrapper ring = PlayerManager.service.getCurrentRing();
					// A ring counts as the one being deleted only when both rowId and mediaStoreId
					// match.
					if (ring != null && ring.rowId == this.ring.rowId
							&& ring.mediaStoreId == this.ring.mediaStoreId
							&& PlayerManager.service.isPlaying()) {
						PlayerManager.service.stop();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			this.listener.toneManagerView.mediaStore.hideOrDeleteRing(this.ring, true);
		}
		// Messages 3 and 1 are sent after the lock is released. Message 1 removes the row at the
		// view's pending positions, which were stored before the dialog opened.
		this.listener.toneManagerView.handler.sendEmptyMessage(3);
		this.listener.toneManagerView.handler.removeMessages(1);
		this.listener.toneManagerView.handler.sendEmptyMessage(1);
		final Intent intent = new Intent("com.pelrorel.hmusic.deletefile");
		intent.putExtra("song", this.ring);
		this.listener.toneManagerView.activity.sendBroadcast(intent);
	}
}
