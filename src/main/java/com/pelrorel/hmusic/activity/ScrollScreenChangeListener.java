package com.pelrorel.hmusic.activity;

import com.pelrorel.hmusic.widget.PageIndexListener;

/**
 * A page change on the contacts screen highlights its tab.
 */
final class ScrollScreenChangeListener implements PageIndexListener {
	final EveContactsAddActivity activity;

	ScrollScreenChangeListener(EveContactsAddActivity activity) {
		this.activity = activity;
	}

	public final void onIndexChanged(int index) {
		// Keeps listTab in step when the user swipes rather than taps a tab.
		activity.listTab = index;
		activity.tabView.setSelectedTab(index);
	}
}
