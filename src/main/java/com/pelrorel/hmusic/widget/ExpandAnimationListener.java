/*
 * Starts the adapter's scroll-to-pinned task when a pinned view's fade-in ends, so the list
 * scrolls only after the animation finishes.
 */
package com.pelrorel.hmusic.widget;

import android.view.animation.Animation;

final class ExpandAnimationListener implements Animation.AnimationListener {
	final PinnedHeaderExpandableAdapter adapter;

	ExpandAnimationListener(PinnedHeaderExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		((PinnedHeaderExpandableAdapter) adapter).scrollRunnable.run();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
