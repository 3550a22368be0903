/*
 * Negative-button handler of the cancel confirmation dialog that only dismisses the dialog and
 * leaves the subscription untouched.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(CancelMonthClickListener paramCancelMonthClickListener) {
		parent = paramCancelMonthClickListener;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

	final CancelMonthClickListener parent;
}
