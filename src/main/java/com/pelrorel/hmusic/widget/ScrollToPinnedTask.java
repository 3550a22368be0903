/*
 * Scrolls the list so the pinned row is fully shown when it is the last visible row and its bottom
 * goes past the list. Example: row top 900, height 200 and list height 1000 give a 100 px scroll
 * over 200 ms.
 */
package com.pelrorel.hmusic.widget;

import android.view.View;

final class ScrollToPinnedTask implements Runnable {
	final PinnedHeaderExpandableAdapter adapter;

	ScrollToPinnedTask(PinnedHeaderExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {

		if (adapter.listView != null) {
			int firstVisible = adapter.listView.getFirstVisiblePosition() - adapter.listView.getHeaderViewsCount();
			int lastVisible = adapter.listView.getLastVisiblePosition() - adapter.listView.getHeaderViewsCount();
			if (lastVisible == adapter.pinnedPosition) {
				View childView = adapter.listView.getChildAt(lastVisible - firstVisible);
				int top = childView.getTop();
				int bottom = top + childView.getMeasuredHeight();
				int listHeight = adapter.listView.getMeasuredHeight();
				int scrollAmount = bottom - listHeight;
				// Rows that already fit give zero or less and cause no scroll.
				if (scrollAmount > 0) {
					adapter.listView.smoothScrollBy(scrollAmount, 200);
				}
			}
		}

	}
}
