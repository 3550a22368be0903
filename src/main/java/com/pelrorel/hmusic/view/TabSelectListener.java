/*
 * Moves the scroll screen to the selected tab and loads that tab's category page the first time it
 * is shown.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.widget.TabSelectedListener;

final class TabSelectListener
	implements TabSelectedListener
{
	final EveOnlineView owner;

	TabSelectListener(EveOnlineView view)
	{
		super();
		owner = view;
	}

	public final void onTabSelected(int index)
	{
		owner.scrollScreen.setCurrentScreen(index);
		((CategoryFlipper)owner.categoryPages.get(index)).ensureLoaded();
	}
}
