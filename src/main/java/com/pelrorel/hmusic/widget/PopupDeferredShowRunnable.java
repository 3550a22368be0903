package com.pelrorel.hmusic.widget;

import android.widget.PopupWindow;

/**
 * Shows the popup again without the input method when the list holds more
 * items than it displays and no more than the expand maximum are visible.
 */
final class PopupDeferredShowRunnable implements Runnable {

	final IcsListPopupWindow owner;

	private PopupDeferredShowRunnable(IcsListPopupWindow parent) {
		owner = parent;
	}

	PopupDeferredShowRunnable(IcsListPopupWindow parent, byte unused) {
		this(parent);
	}

	public void run() {
		if (owner.dropDownList != null && owner.dropDownList.getCount() > owner.dropDownList.getChildCount() && owner.dropDownList.getChildCount() <= owner.listItemExpandMaximum) {
			// INPUT_METHOD_NOT_NEEDED lets the re-shown popup overlap the input method, so more
			// rows can be displayed.
			owner.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			owner.show();
		}
	}
}
