package com.pelrorel.hmusic.activity;

import com.pelrorel.hmusic.widget.TabSelectedListener;

/**
 * A tapped tab on the contacts screen scrolls to its list.
 */
final class ContactTabSelectListener implements TabSelectedListener {
	final EveContactsAddActivity activity;

	ContactTabSelectListener(EveContactsAddActivity activity) {
		this.activity = activity;
	}

	public final void onTabSelected(int index) {
		// ScrollScreenChangeListener sets this same field on a swipe, so both paths keep listTab
		// on the visible page.
		activity.listTab = index;
		activity.scrollScreen.setCurrentScreen(index);
	}
}
