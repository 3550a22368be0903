/*
 * Runs and then drops the adapter's queued animation on the first global layout after it was
 * queued, so each queued animation runs once, after the list has laid out its new rows.
 */
package com.pelrorel.hmusic.widget;

import android.view.ViewTreeObserver;

final class AdapterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PinnedHeaderExpandableAdapter adapter;

	AdapterLayoutListener(PinnedHeaderExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onGlobalLayout() {
		if (((PinnedHeaderExpandableAdapter) adapter).pendingAnimation != null) {
			((PinnedHeaderExpandableAdapter) adapter).pendingAnimation.run();
			adapter.pendingAnimation = null;
		}
	}
}
