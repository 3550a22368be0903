/*
 * Animates a change of pinned row after the list lays out: rows between or below the old and new
 * pinned positions slide, then the new pinned view fades in after a 300 ms offset. The fade's
 * listener makes the adapter scroll the pinned row into view when it ends. Child indices are flat
 * positions minus firstVisible, and children that are out of range are skipped by the null checks.
 */
package com.pelrorel.hmusic.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrorel.hmusic.AppCore;

final class GroupExpandAnimation implements Runnable {
	final PinnedHeaderExpandableAdapter adapter;
	private final int oldPosition;
	private final int newPosition;
	private final int firstVisible;
	private final View animatedView;

	GroupExpandAnimation(PinnedHeaderExpandableAdapter adapter, int oldPosition, int newPosition, int firstVisible, View animatedView) {
		this.adapter = adapter;
		this.oldPosition = oldPosition;
		this.newPosition = newPosition;
		this.firstVisible = firstVisible;
		this.animatedView = animatedView;
	}

	@Override
	public final void run() {

		// Header views are subtracted so the value uses the same flat numbering as the adapter's
		// positions.
		int lastVisible = this.adapter.listView.getLastVisiblePosition() - this.adapter.listView.getHeaderViewsCount();

		// No row was pinned before, so every row below the new pinned row slides down.
		if (oldPosition == -1) {
			for (int i = newPosition - firstVisible + 1; i <= (lastVisible + 1); i++) {
				View child = adapter.listView.getChildAt(i);
				if (child != null) {
					Animation animation = AnimationUtils.loadAnimation(adapter.context, AppCore.animId("slide_in_down"));
					child.setAnimation(animation);
					animation.start();
				}
			}
			Animation animation = AnimationUtils.loadAnimation(((PinnedHeaderExpandableAdapter) adapter).context, AppCore.animId("fade_in"));
			this.animatedView.setAnimation(animation);
			animation.setStartOffset(300);
			animation.setAnimationListener(((PinnedHeaderExpandableAdapter) adapter).animationListener);
			animation.start();
		} else if (newPosition > oldPosition) {
			// The old pinned row is above the window, so only the rows below the new one can move.
			if (oldPosition < firstVisible) {
				for (int i = newPosition - firstVisible + 1; i <= (lastVisible + 1); i++) {
					View child = adapter.listView.getChildAt(i);
					if (child != null) {
						Animation animation = AnimationUtils.loadAnimation(adapter.context, AppCore.animId("slide_in_down"));
						child.setAnimation(animation);
						animation.start();
					}
				}
			} else {
				// Rows strictly between the old and new positions slide up. Example: old 4, new 9
				// and firstVisible 2 animate children 3 to 6, which are flat rows 5 to 8.
				for (int i = oldPosition - firstVisible + 1; i <= newPosition - firstVisible - 1; i++) {
					View child = adapter.listView.getChildAt(i);
					if (child != null) {
						Animation animation = AnimationUtils.loadAnimation(adapter.context, AppCore.animId("slide_in_up"));
						child.setAnimation(animation);
						animation.start();
					}
				}
				{
					// The new row's animation view comes from getAnimationView, which must return
					// a non-null view here. Initializing it with the view's measured size lets the
					// relative slide distance resolve before it starts.
					View child = adapter.listView.getChildAt(newPosition - firstVisible);
					Animation animation = AnimationUtils.loadAnimation(((PinnedHeaderExpandableAdapter) adapter).context, AppCore.animId("slide_in_up"));
					View view = adapter.getAnimationView(child);
					int width = view.getMeasuredWidth();
					int height = view.getMeasuredHeight();
					animation.initialize(width, height, 0, 0);
					view.setAnimation(animation);
					animation.start();
				}
			}
			Animation animation = AnimationUtils.loadAnimation(((PinnedHeaderExpandableAdapter) adapter).context, AppCore.animId("fade_in"));
			this.animatedView.setAnimation(animation);
			animation.setStartOffset(300);
			animation.setAnimationListener(((PinnedHeaderExpandableAdapter) adapter).animationListener);
			animation.start();
		} else {
			// The new row is at or above the old one; rows after the new row up to the old one
			// slide down. Example: old 8, new 5 and firstVisible 3 animate children 3 to 5.
			for (int i = newPosition - firstVisible + 1; i <= oldPosition - firstVisible; i++) {
				View child = adapter.listView.getChildAt(i);
				if (child != null) {
					Animation animation = AnimationUtils.loadAnimation(adapter.context, AppCore.animId("slide_in_down"));
					child.setAnimation(animation);
					animation.start();
				}
			}
			Animation animation = AnimationUtils.loadAnimation(((PinnedHeaderExpandableAdapter) adapter).context, AppCore.animId("fade_in"));
			this.animatedView.setAnimation(animation);
			animation.setStartOffset(300);
			animation.setAnimationListener(((PinnedHeaderExpandableAdapter) adapter).animationListener);
			animation.start();
		}

	}
}
