/*
 * Callback receiving the index of a newly selected tab.
 */
package com.pelrorel.hmusic.widget;

/**
 * Tab 点击监听器
 */

public interface TabSelectedListener {

	void onTabSelected(int position);
}
