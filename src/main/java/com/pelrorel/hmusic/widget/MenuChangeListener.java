/*
 * Callback fired when the menu's item structure changes.
 */
package com.pelrorel.hmusic.widget;

/**
 * 菜单变化监听
 */

public interface MenuChangeListener {

	void onMenuChanged();
}
