package com.pelrorel.hmusic.activity;

import com.pelrorel.hmusic.widget.TabSelectedListener;

/**
 * A tapped tab scrolls to its page, which reports the change back through the screen listener.
 */
final class ManagerTabSelectListener implements TabSelectedListener {
	final EveManagerMainActivity activity;

	ManagerTabSelectListener(EveManagerMainActivity activity) {
		this.activity = activity;
	}

	public final void onTabSelected(int index) {
		// selectedTab is not set here; ManagerScreenChangeListener updates it when the page change
		// comes back.
		activity.scrollScreen.setCurrentScreen(index);
	}
}
