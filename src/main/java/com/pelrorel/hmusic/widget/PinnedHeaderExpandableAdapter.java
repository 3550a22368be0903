/*
 * Base adapter for an expandable list that pins one row at a time and animates changes of the
 * pinned row. updatePinnedHeader and clearPinnedHeader map group and child positions to flat list
 * positions, show or hide the pinned views, and queue a Runnable in pendingAnimation. The layout
 * listener runs that Runnable after the next layout. The expand animation's end listener then runs
 * scrollRunnable to bring the pinned row into view. attachToListView must be called first, because
 * the position helpers read expansion state from the attached list.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;

public abstract class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Flat position of the pinned row, or -1 when none is pinned.
	 */
	protected int pinnedPosition = -1;
	Context context;
	PinnedHeaderExpandableListView listView;
	/**
	 * Hold the last group and child passed to updatePinnedHeader; both are reset to -1 when the
	 * pin is cleared.
	 */
	public int touchX = -1;
	public int touchY = -1;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new AdapterLayoutListener(this);
	/**
	 * Set by the pin methods and run and cleared by the layout listener, so only the most recent
	 * pending animation survives.
	 */
	Runnable pendingAnimation;
	public static final int[] EXPANDED_STATE_SET = { android.R.attr.state_expanded };
	public static final int[] COLLAPSED_STATE_SET = { -android.R.attr.state_expanded };
	public static final int[] EMPTY_STATE_SET = { android.R.attr.state_empty };
	/**
	 * Shared by the expand animation's end listener and the pre-API-11 path in updatePinnedHeader.
	 */
	Runnable scrollRunnable = new ScrollToPinnedTask(this);
	Animation.AnimationListener animationListener = new ExpandAnimationListener(this);

	/**
	 * The list must be a PinnedHeaderExpandableListView, or the cast throws.
	 */
	public void attachToListView(ListView listView) {
		this.listView = (PinnedHeaderExpandableListView) listView;
		context = listView.getContext();
		listView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
	}

	public abstract int countChildren(int groupPosition);

	public Drawable getHeaderDrawable(View header) {
		return null;
	}

	public abstract View getHeaderView(int groupPosition, View convertView);

	public abstract int getHeaderType(int position);

	public View getAnimationView(View view) {
		return null;
	}

	public View getPinnedView(View header) {
		return null;
	}

	public abstract boolean isGroupPinnable(int groupPosition);

	/**
	 * Returns -1 when the group is collapsed. Example: group 0 expanded with 3 children, group 1
	 * expanded, child 0 of group 1 gives pos 1+3=4 and result 4+0+1=5, because flat rows 0-3 hold
	 * group 0 and row 4 is group 1's header.
	 */
	private int flatPositionOf(int groupPosition, int childPosition) {
		int pos = 0;
		int size;
		if (this.listView.isGroupExpanded(groupPosition)) {
			for (int i = 0; i < groupPosition; ++i) {
				if (isGroupPosition(pos))
					pos += 1;
				if (this.listView.isGroupExpanded(i))
					pos += countChildren(i);
			}
			size = pos + childPosition + 1;
		} else {
			size = -1;
		}
		return size;
	}

	/**
	 * Works only when something is pinned. The row is found from the group's current expansion
	 * state, and when the group is collapsed pos is -1, so no child is found and only the pin is
	 * reset.
	 */
	public final void clearPinnedHeader(int groupPosition, int childPosition) {
		this.touchX = -1;
		this.touchY = -1;
		int pos = flatPositionOf(groupPosition, childPosition);
		if (this.pinnedPosition != -1) {
			int firstVisible = this.listView.getFirstVisiblePosition() - this.listView.getHeaderViewsCount();
			View child = this.listView.getChildAt(pos - firstVisible);
			View pinnedView = child == null ? null : getPinnedView(child);
			if (pinnedView != null) {
				pinnedView.setVisibility(View.GONE);
				if (isAnimationSupported()) {
					this.pendingAnimation = new GroupCollapseAnimation(this, pinnedView, pos, firstVisible);
				}
			}
			this.pinnedPosition = -1;
		}
	}

	/**
	 * Walks the header positions group by group. Example: group 0 expanded with 3 children gives
	 * true for 0, false for 1-3 and true for 4 if a second group exists; positions past the end
	 * give false.
	 */
	public final boolean isGroupPosition(int t) {
		int size = getGroupCount();
		int tp = 0;
		boolean isGroup = false;
		for (int i = 0; i < size; ++i) {
			if (tp == t)
				return true;
			if (this.listView.isGroupExpanded(i)) {
				tp += countChildren(i);
				if (t <= tp) {
					isGroup = false;
					break;
				}
			}
			tp += 1;
		}
		return isGroup;
	}

	public final void resetPinnedHeader() {
		this.pinnedPosition = -1;
		this.touchX = -1;
		this.touchY = -1;
	}

	/**
	 * Example: group 0 expanded with 3 children maps flat positions 0-3 to group 0 and 4 to group
	 * 1.
	 */
	public final int getGroupForFlatPosition(int flatPosition) {
		int groupCount = getGroupCount();
		int tPosition = 0;
		int position = 0;
		for (int i = 0; i < groupCount; ++i) {
			if (tPosition == flatPosition)
				return i;
			if (this.listView.isGroupExpanded(i)) {
				tPosition += countChildren(i);
				if (flatPosition <= tPosition)
					return i;
			}
			tPosition += 1;
		}
		// Positions past the last row fall through to group 0.
		return position;
	}

	private static boolean isAnimationSupported() {
		return Build.VERSION.SDK_INT >= 11;
	}

	/**
	 * A row already pinned is left as is; the touch fields are still updated first.
	 */
	public final void updatePinnedHeader(int groupPosition, int childPosition) {
		this.touchX = groupPosition;
		this.touchY = childPosition;
		int flatPosition = flatPositionOf(groupPosition, childPosition);
		if (flatPosition == this.pinnedPosition)
			return;
		int firstVisible = this.listView.getFirstVisiblePosition() - this.listView.getHeaderViewsCount();
		int lastVisible = this.listView.getLastVisiblePosition() - this.listView.getHeaderViewsCount();
		// getPinnedView must return non-null for the new row, since its visibility is set without
		// a check.
		View pinnedView = getPinnedView(this.listView.getChildAt(flatPosition - firstVisible));
		pinnedView.setVisibility(View.VISIBLE);
		int oldPinned = this.pinnedPosition;
		this.pinnedPosition = flatPosition;
		// The old pinned view is hidden only if its row is still on screen; off-screen rows have
		// no child view to change.
		if ((oldPinned != -1) && (oldPinned >= firstVisible) && (oldPinned <= lastVisible)) {
			View oldView = getPinnedView(this.listView.getChildAt(oldPinned - firstVisible));
			if (oldView != null) {
				oldView.setVisibility(View.GONE);
			}
		}
		// On API 11 and up the animation waits for the next layout and the scroll follows its end;
		// older versions skip the animation and post the scroll directly.
		if (isAnimationSupported()) {
			this.pendingAnimation = new GroupExpandAnimation(this, oldPinned, flatPosition, firstVisible, pinnedView);
		} else
			listView.post(this.scrollRunnable);
	}
}
