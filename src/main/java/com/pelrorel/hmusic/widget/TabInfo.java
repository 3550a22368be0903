/*
 * Label and target for one tab, held by the tab view.
 */
package com.pelrorel.hmusic.widget;

/**
 * Tab 信息
 */

final class TabInfo {

	final EveTabView tabView;
	String label;
	String target;

	public TabInfo(EveTabView tabView, String label, String target) {
		this.tabView = tabView;
		this.label = label;
		this.target = target;
	}
}
