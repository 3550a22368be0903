package com.pelrorel.hmusic.widget;

import android.database.DataSetObserver;

/**
 * Receives notifications when the data set of the list adapter changes.
 */
final class PopupDataSetObserver extends DataSetObserver {

	final IcsListPopupWindow owner;

	private PopupDataSetObserver(IcsListPopupWindow parent) {
		owner = parent;
	}

	PopupDataSetObserver(IcsListPopupWindow parent, byte unused) {
		this(parent);
	}

	@Override
	public void onChanged() {
		// Re-runs show() only if already showing, so new data is reflected. Invalidation always
		// dismisses.
		if (owner.isShowing()) {
			owner.show();
		}
	}

	@Override
	public void onInvalidated() {
		owner.dismiss();
	}
}
