/*
 * Confirms deletion of a ring. It dismisses the dialog, schedules message 2 to show a progress
 * dialog after 500 ms, and posts the actual delete to the manager view's database handler.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

import com.pelrorel.hmusic.media.RingWrapper;

final class DeleteRingtoneListener implements DialogInterface.OnClickListener {
	final EveRingToneManagerView toneManagerView;
	private final RingWrapper ring;

	DeleteRingtoneListener(final EveRingToneManagerView toneManagerView,
			final RingWrapper ring) {
		this.toneManagerView = toneManagerView;
		this.ring = ring;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface,
			final int whichButton) {
		dialogInterface.dismiss();
		// show the progress if the deletion takes longer than half a second
		this.toneManagerView.handler.sendEmptyMessageDelayed(2, 500L);
		// EveRingToneManagerDeleteRunnable later sends message 3, which removes a still-pending
		// message 2 and hides the dialog.
		EveRingToneManagerView.databaseHandler
				.post(new EveRingToneManagerDeleteRunnable(this, this.ring));
	}
}
