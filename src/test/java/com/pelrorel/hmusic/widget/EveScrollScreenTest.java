package com.pelrorel.hmusic.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pager and its tab strip, joined as the tabbed screens join them. */
@RunWith(RobolectricTestRunner.class)
public class EveScrollScreenTest {
	private EveScrollScreen screen;
	private EveTabView tabs;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		tabs = new EveTabView(activity);
		screen = new EveScrollScreen(activity, null);
		for (String title : new String[] { "hot", "new", "more" }) {
			tabs.addTab(title, title);
			screen.addView(new View(activity));
		}
		root.addView(tabs, new LinearLayout.LayoutParams(-1, -2));
		root.addView(screen, new LinearLayout.LayoutParams(-1, 0, 1.0F));
		// Each side follows the other: a tab tap moves the pager and a page change selects the
		// tab.
		tabs.setOnTabSelectListener(index -> screen.setCurrentScreen(index));
		screen.setOnScreenChangeListener(index -> tabs.setSelectedTab(index));
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Four moves, evenly spaced 20 ms apart, then the up at 100 ms.
	 */
	private void drag(float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 4; i++)
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapOnTabShowsItsScreen() {
		((View) tabs.tabItems.get(2)).performClick();
		assertEquals(2, screen.getCurrentScreen());
		// Each screen is one width wide, so screen 2 starts at 2 × width.
		assertEquals(2 * screen.getWidth(), screen.getScrollX());
		assertTrue(((View) tabs.tabItems.get(2)).isSelected());
		assertFalse(((View) tabs.tabItems.get(0)).isSelected());
	}

	@Test
	public void swipeSelectsItsTab() {
		int w = screen.getWidth();
		// A leftward drag across 80% of the width turns one screen forward.
		drag(w * 0.9F, 50, w * 0.1F, 50);
		assertEquals(1, screen.getCurrentScreen());
		assertEquals(1, tabs.getSelectedIndex());
		assertTrue(((View) tabs.tabItems.get(1)).isSelected());
		drag(w * 0.1F, 50, w * 0.9F, 50);
		assertEquals(0, tabs.getSelectedIndex());
	}

	@Test
	public void verticalDragsAndDragsOnTheHeaderStayOnTheScreen() {
		int w = screen.getWidth();
		// Mostly vertical, with only 10 px across, so the screen must not turn.
		drag(w * 0.5F, 20, w * 0.5F + 10, screen.getHeight() - 10);
		// From here a drag at y 50 must not turn the screen, while one at y 150 still does.
		screen.updateBottom(false, 100);
		drag(w * 0.9F, 50, w * 0.1F, 50);
		assertEquals(0, screen.getCurrentScreen());
		drag(w * 0.9F, 150, w * 0.1F, 150);
		assertEquals(1, screen.getCurrentScreen());
	}
}
