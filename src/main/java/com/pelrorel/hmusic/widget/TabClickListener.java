/*
 * Selects the tab whose item id matches the clicked view and tells the tab-selected listener the
 * new index; a click on the current tab does nothing.
 */
package com.pelrorel.hmusic.widget;

import android.view.View;

/**
 * Tab 点击监听
 */

final class TabClickListener implements View.OnClickListener {
	final EveTabView tabView;

	TabClickListener(EveTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onClick(View item) {
		for (int index = 0; index < tabView.tabItems.size(); index++) {
			int id = ((EveTabItem) tabView.tabItems.get(index)).getId();
			int select = item.getId();
			if (id == select) {
				// Reselecting the current tab returns at once, so the listener never fires twice
				// for the same tab.
				if (tabView.currentIndex == index) {
					return;
				} else {
					tabView.setSelectedTab(index);
					if (tabView.tabSelectedListener != null) {
						TabSelectedListener listener = tabView.tabSelectedListener;
						// Read after setSelectedTab, so this is the newly selected index.
						int curIndex = tabView.currentIndex;
						TabInfo info = (TabInfo) tabView.tabInfos.get(curIndex);
						String current = info.label;
						listener.onTabSelected(curIndex);
					}
				}
			}
		}
	}
}
