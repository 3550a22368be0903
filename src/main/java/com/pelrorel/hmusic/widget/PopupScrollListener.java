/*
 * When the user starts dragging the popup list, no input method is needed and the popup has
 * content, any pending resize is cancelled and the resize runnable is run at once; other scroll
 * callbacks do nothing.
 */
package com.pelrorel.hmusic.widget;

import android.widget.AbsListView;

/**
 * Used with the {@link IcsListPopupWindow} to handle scrolling.
 * 
 */
final class PopupScrollListener implements AbsListView.OnScrollListener {

	final IcsListPopupWindow owner;

	private PopupScrollListener(IcsListPopupWindow parent) {
		owner = parent;
	}

	PopupScrollListener(IcsListPopupWindow parent, byte unused) {
		this(parent);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// no-op
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !owner.isInputMethodNeeded() && owner.popup.getContentView() != null) {
			owner.handler.removeCallbacks(owner.resizePopupRunnable);
			owner.resizePopupRunnable.run();
		}
	}
}
