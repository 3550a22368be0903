/*
 * Advances the screen at a fixed interval while auto-scroll stays enabled; it reschedules itself
 * on the screen's handler after each tick.
 */
package com.pelrorel.hmusic.widget;

/**
 * 自动滚动
 */

final class AutoScrollTask implements Runnable {
	final EveScrollScreen screen;

	AutoScrollTask(EveScrollScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Once auto-scroll is turned off, the task is not reposted, so the loop stops by itself.
		if (screen.autoScrollEnabled) {
			// While touchState is not 0, the tick skips the page change but keeps the timer
			// running.
			if (screen.touchState == 0)
				screen.scrollToNextScreen();
			screen.handler.postDelayed(this, screen.autoScrollInterval);
		}
	}
}
