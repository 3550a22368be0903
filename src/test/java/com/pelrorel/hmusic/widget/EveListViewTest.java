package com.pelrorel.hmusic.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrorel.hmusic.adapter.SectionListAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contact list's A-Z index over the list's right edge, as eve_ringtone_listview places it. */
@RunWith(RobolectricTestRunner.class)
// A phone-high list: on the default 470 px screen FastScroller's 10 px hit leniency is half a letter.
@Config(qualifiers = "h800dp")
public class EveListViewTest {

	/**
	 * Down and up at one point, then the main looper is drained so the scroll is done before the
	 * check.
	 */
	private static void tap(View root, float x, float y) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void letterOnTheIndexScrollsToItsSection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 26 letters × 5 names make 130 rows, so section s starts at position 5s.
		ArrayList names = new ArrayList();
		for (char c = 'A'; c <= 'Z'; c++)
			for (int i = 0; i < 5; i++)
				names.add(c + "name" + i);
		SectionListAdapter adapter = new SectionListAdapter(activity, names) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setText(getItem(position).toString());
				// Rows 40 px high make the list far taller than the screen, so it must scroll.
				row.setHeight(40);
				return row;
			}
		};
		FrameLayout root = new FrameLayout(activity);
		EveListView list = new EveListView(activity, null);
		FastScrollerIndex index = new FastScrollerIndex(activity, null);
		root.addView(list);
		// The index is 30 px wide on the right edge, so a tap 10 px in lands on it and on the
		// list's fast-scroll edge.
		root.addView(index, new FrameLayout.LayoutParams(30, -1, Gravity.RIGHT));
		list.setFastScrollerIndex(index);
		list.setAdapter(adapter);
		list.setFastScrollEnabled(true);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();

		// Sections 10 and 24 are K and Y, one mid-list and one near the end.
		for (int section : new int[] { 10, 24 }) {
			TextView letter = (TextView) index.getChildAt(section);
			assertEquals(String.valueOf((char) ('A' + section)), letter.getText().toString());
			tap(root, root.getWidth() - 10, (letter.getTop() + letter.getBottom()) / 2.0F);
			int first = adapter.getSectionForPosition(list.getFirstVisiblePosition());
			int last = adapter.getSectionForPosition(list.getLastVisiblePosition());
			// The section only has to be somewhere among the visible rows, not at the top.
			assertTrue(first + ".." + last, first <= section && section <= last);
			// The index marks the first visible section, not the tapped one.
			assertTrue(index.getChildAt(first).isSelected());
		}
	}
}
