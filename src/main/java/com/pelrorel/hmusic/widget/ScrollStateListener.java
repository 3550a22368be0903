/*
 * Callbacks for page selection and the start and end of scrolling.
 */
package com.pelrorel.hmusic.widget;

/**
 * 滑动监听
 */

public interface ScrollStateListener {

	void onPageSelected(int index);

	void onScrollStart();

	void onScrollEnd();
}
