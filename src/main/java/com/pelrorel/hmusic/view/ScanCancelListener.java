/*
 * Dialog cancel handler that calls disableScan on the picker view; SongLoadHandler keeps waiting
 * for the scan only while scanEnabled is set.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

final class ScanCancelListener implements DialogInterface.OnCancelListener {
	final EveRingTonePlugView plugView;

	ScanCancelListener(final EveRingTonePlugView plugView) {
		this.plugView = plugView;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		EveRingTonePlugView.disableScan(this.plugView);
	}
}
