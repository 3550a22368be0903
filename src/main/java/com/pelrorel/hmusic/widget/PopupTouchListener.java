/*
 * Schedules the owner's resize runnable 250 ms after a finger goes down inside the showing popup's
 * bounds and cancels it when the finger lifts; returning false lets the list still handle every
 * touch.
 */
package com.pelrorel.hmusic.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Used with the {@link IcsListPopupWindow} to handle touch events within the
 * bounds of the popup window.
 */
final class PopupTouchListener implements View.OnTouchListener {

	final IcsListPopupWindow owner;

	private PopupTouchListener(IcsListPopupWindow parent) {
		owner = parent;
	}

	PopupTouchListener(IcsListPopupWindow parent, byte unused) {
		this(parent);
	}

	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		// x and y are in the touched view's coordinates and must fall within the popup's width and
		// height.
		if (action == MotionEvent.ACTION_DOWN && owner.popup != null && owner.popup.isShowing() && (x >= 0)
				&& (x < owner.popup.getWidth())
				&& (y >= 0)
				&& (y < owner.popup.getHeight())) {
			owner.handler.postDelayed(owner.resizePopupRunnable, 250);
		} else if (action == MotionEvent.ACTION_UP) {
			owner.handler.removeCallbacks(owner.resizePopupRunnable);
		}

		return false;
	}
}
