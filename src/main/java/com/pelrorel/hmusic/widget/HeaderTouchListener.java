/*
 * Toggles the pinned header's group when a touch on the header is released: it plays a click, then
 * collapses an expanded group and selects it, or expands a collapsed one.
 */
package com.pelrorel.hmusic.widget;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

final class HeaderTouchListener implements View.OnTouchListener
{
	final PinnedHeaderExpandableListView list;

	HeaderTouchListener(PinnedHeaderExpandableListView list)
	{
		super();
		this.list = list;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			list.playSoundEffect(SoundEffectConstants.CLICK);
			if (list.isGroupExpanded(list.headerGroupPosition))
			{
				list.collapseGroup(list.headerGroupPosition);
				list.setSelectedGroup(list.headerGroupPosition);
			}
			else
			{
				list.expandGroup(list.headerGroupPosition);
			}
		}
		// Returning true for every action, including ACTION_DOWN, keeps the gesture coming to this
		// listener so the ACTION_UP arrives.
		return true;
	}
}
