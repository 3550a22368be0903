/*
 * Runs the monthly-package cancellation once the user confirms, by starting a CancelMonthTask
 * whose loading text is the online_cancel_loading string resource.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.pelrorel.hmusic.AppCore;

final class CancelMonthConfirmListener implements
		DialogInterface.OnClickListener {

	CancelMonthConfirmListener(
			CancelMonthClickListener paramCancelMonthClickListener,
			Context paramContext) {
		this.parent = paramCancelMonthClickListener;
		this.context = paramContext;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The stored context must be an Activity, or this cast throws ClassCastException.
		new CancelMonthTask(this.parent.monthView, (Activity) this.context,
				AppCore.stringId(this.context, "online_cancel_loading")).execute(new Void[0]);
	}
	private final Context context;
	final CancelMonthClickListener parent;
}
