package com.pelrorel.hmusic.widget;

/**
 * Refreshes the drop-down list of the list popup window when run.
 */
final class PopupShowRunnable implements Runnable {

	final IcsListPopupWindow owner;

	private PopupShowRunnable(IcsListPopupWindow parent) {
		owner = parent;
	}

	/**
	 * The byte only selects this constructor; its value is ignored.
	 */
	PopupShowRunnable(IcsListPopupWindow parent, byte unused) {
		this(parent);
	}

	public void run() {
		owner.refreshDropDownList();
	}
}
