/*
 * Dialog button handler for a download entry. It dismisses the dialog, removes the ring box entry
 * keyed by the job's songId when AppCore.flagV is set, and then hands the same job to the app's
 * download loader.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.download.DownloadJob;

final class DeleteDownloadListener implements DialogInterface.OnClickListener {
	final EveRingToneManagerView toneManagerView;
	private final DownloadJob item;

	DeleteDownloadListener(final EveRingToneManagerView toneManagerView,
			final DownloadJob item) {
		this.toneManagerView = toneManagerView;
		this.item = item;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface,
			final int n) {
		dialogInterface.dismiss();
		if (AppCore.flagV) {
			RingBoxManager.getInstance(this.toneManagerView.activity).removeRingByPath(this.item.songId);
		}
		// The job goes to addJob whatever flagV holds; only the ring box removal depends on that
		// flag.
		AppCore.getInstance().getDownloadLoader().addJob(this.item);
	}
}
