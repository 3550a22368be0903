/*
 * Animates a group collapse: fades out the pinned view and slides up the rows below it, queued by
 * clearPinnedHeader and run after the next layout.
 */
package com.pelrorel.hmusic.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrorel.hmusic.AppCore;

final class GroupCollapseAnimation implements Runnable {
	final PinnedHeaderExpandableAdapter adapter;
	private final View animatedView;
	private final int position;
	private final int firstVisible;

	GroupCollapseAnimation(PinnedHeaderExpandableAdapter adapter, View animatedView, int position, int firstVisible) {
		this.adapter = adapter;
		this.animatedView = animatedView;
		this.position = position;
		this.firstVisible = firstVisible;
	}

	@Override
	public final void run() {
		Animation animation = AnimationUtils.loadAnimation(((PinnedHeaderExpandableAdapter) adapter).context, AppCore.animId("fade_out"));
		this.animatedView.setAnimation(animation);
		animation.start();
		int size = this.adapter.listView.getChildCount();
		// Converts the flat position to a child index by subtracting firstVisible; the loop runs
		// to childCount inclusive, and indices past the last child return null and are skipped.
		for (int i = position + 1 - firstVisible; i <= size; i++) {
			View child = adapter.listView.getChildAt(i);
			if (child != null) {
				Animation childAnimation = AnimationUtils.loadAnimation(adapter.context, AppCore.animId("slide_in_up"));
				child.setAnimation(childAnimation);
				childAnimation.start();
			}
		}
	}
}
