package com.pelrorel.hmusic.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread what a dialog button sends: its listener (what -1, -2, -3) or the
 * dismiss that follows every button (what 1).
 */
final class DialogHandler extends Handler {
	final BaseDialog dialog;

	DialogHandler(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The BUTTON_ constants are -1, -2 and -3, so they never clash with the dismiss message 1.
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;
		case 1:
			((DialogInterface) msg.obj).dismiss();
			break;
		}
	}
}
