/*
 * Scroll listener that, while the list's first visible item is at position 0, passes the gallery
 * header's current bottom edge to scrollScreen through updateBottom with false; scroll-state
 * changes are ignored.
 */
package com.pelrorel.hmusic.view;

import android.widget.AbsListView;

final class OnlineScrollListener implements AbsListView.OnScrollListener {

	final EveOnlineListView owner;

	OnlineScrollListener(EveOnlineListView eveOnlineListView) {
		this.owner = eveOnlineListView;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((this.owner.scrollScreen != null) && (firstVisibleItem <= 0))
			this.owner.scrollScreen
					.updateBottom(false, this.owner.galleryHeader.getBottom());
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
