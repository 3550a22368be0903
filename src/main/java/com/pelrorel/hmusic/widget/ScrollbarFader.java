/*
 * Runnable that fades out a FastScroller's thumb: its first run starts a 200 ms fade by setting
 * state 4, and later runs redraw or hide the scroller.
 */
package com.pelrorel.hmusic.widget;

import android.os.SystemClock;

public final class ScrollbarFader implements Runnable {
	final FastScroller scrollbar;
	long startTime;
	long duration;

	public ScrollbarFader(FastScroller scrollbar) {
		this.scrollbar = scrollbar;
	}
	
	final int getFadeAlpha() {
		int alpha;
		if (scrollbar.getState() != 4) {
			alpha = 208;
		} else {
			long now = SystemClock.uptimeMillis();
			if (now > startTime + duration) {
				alpha = 0;
			} else {
				// Linear fade from 208, e.g. 100 ms into a 200 ms fade gives 208 - 100 * 208 / 200
				// = 104.
				alpha = (int) (208L - (now - startTime) * 208L / duration);
			}
		}
		return alpha;
	}

	public void run() {
		if (scrollbar.getState() != 4) {
			duration = 200L;
			startTime = SystemClock.uptimeMillis();
			scrollbar.setState(4);
		} else {
			if (getFadeAlpha() > 0) {
				scrollbar.listView.invalidate();
			} else {
				scrollbar.setState(FastScroller.STATE_HIDDEN);
			}
		}
	}
}
