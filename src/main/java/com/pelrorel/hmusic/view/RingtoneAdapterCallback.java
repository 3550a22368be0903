/*
 * Routes row action buttons from the manager adapter to the manager view, while downloading rows
 * are passed on untouched. Action 0 toggles playback, and 1 to 3 set the ring as a ringtone.
 * Action 5 records the row position and asks to confirm deletion, 6 copies the file name to the
 * clipboard, and other ids do nothing.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.adapter.ItemActionListener;
import com.pelrorel.hmusic.media.RingWrapper;

/**
 * Downloading rows go to onChildAction; other rows act on the ring at that position.
 */
final class RingtoneAdapterCallback implements ItemActionListener {
	final EveRingToneManagerView toneManagerView;

	RingtoneAdapterCallback(final EveRingToneManagerView toneManagerView) {
		this.toneManagerView = toneManagerView;
	}

	@Override
	public final void onItemAction(final int groupPosition,
			final int childPosition, final int actionId) {
		if (groupPosition == EveRingToneManagerView.GROUP_DOWNLOADING) {
			this.toneManagerView
					.onChildAction(groupPosition, childPosition, actionId);
		} else {
			final RingWrapper song = (RingWrapper) this.toneManagerView.adapter
					.getChild(groupPosition, childPosition);
			if (song != null) {
				// The pinned header is moved to the acted-on row before any action runs.
				this.toneManagerView.adapter.updatePinnedHeader(groupPosition, childPosition);
				switch (actionId) {
				case 0:
					this.toneManagerView.togglePlayback(song);
					break;
				case 1:
				case 2:
				case 3: {
					this.toneManagerView.setAsRingtone(song);
					break;
				}
				case 5: {
					// These saved positions are what MessageHandler's message 1 later uses to
					// remove the row once the delete has run.
					this.toneManagerView.pendingRequestCode = groupPosition;
					this.toneManagerView.pendingChildCode = childPosition;
					this.toneManagerView.confirmDeleteRingtone(song);
					break;
				}
				case 6: {
					this.toneManagerView.copyFileNameToClipboard(song);
					break;
				}
				}
			}
		}
	}
}
