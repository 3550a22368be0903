/*
 * Handles a click on the cancel control by showing a confirmation dialog. Confirming starts the
 * cancellation through CancelMonthConfirmListener, while the negative button only closes the
 * dialog.
 */
package com.pelrorel.hmusic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class CancelMonthClickListener implements View.OnClickListener {
	CancelMonthClickListener(OpenMonthView paramOpenMonthView,
			Context paramContext) {
		this.monthView = paramOpenMonthView;
		this.context = paramContext;
	}

	public final void onClick(View paramView) {
		// The dialog is built on the month view's context, while the stored context goes to the
		// confirm listener, which casts it to Activity.
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				this.monthView.context);
		localBuilder.setTitle("提示");
		localBuilder.setMessage("是否确定退订10元包?");
		localBuilder.setPositiveButton("确定", new CancelMonthConfirmListener(
				this, this.context));
		localBuilder.setNegativeButton("取消", new DismissDialogListener(this));
		localBuilder.create().show();
	}

	private final Context context;
	final OpenMonthView monthView;
}
