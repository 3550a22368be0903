/*
 * Dialog cancel handler that only calls markLoaded on the ringtone manager view, so backing out of
 * the dialog still runs that step.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final EveRingToneManagerView toneManagerView;

	DialogCancelListener(final EveRingToneManagerView toneManagerView) {
		this.toneManagerView = toneManagerView;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		this.toneManagerView.markLoaded();
	}
}
