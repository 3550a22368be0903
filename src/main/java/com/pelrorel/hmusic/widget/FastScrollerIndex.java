package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The A-Z strip over the right edge of an EveListView: one label per section, spread evenly over
 * its height as FastScroller divides the list. It takes no touches; the list's FastScroller does.
 */
public class FastScrollerIndex extends LinearLayout {
	private static final ColorStateList TEXT_COLORS = new ColorStateList(
			new int[][] { { android.R.attr.state_selected }, {} },
			new int[] { 0xFFD95037, 0xFF808080 });
	private FastScroller scroller;

	public FastScrollerIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	final void setScroller(FastScroller scroller) {
		this.scroller = scroller;
	}

	/** Shows one label per section; null shows none. */
	final void setSections(Object[] sections) {
		removeAllViews();
		for (int i = 0; sections != null && i < sections.length; i++) {
			TextView label = new TextView(getContext());
			label.setText(String.valueOf(sections[i]));
			label.setGravity(Gravity.CENTER);
			label.setTextSize(10.0F);
			label.setTextColor(TEXT_COLORS);
			addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		}
	}

	/** Highlights the label of the section; -1 highlights none. */
	final void setCurrentSection(int section) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == section);
	}

	static void onScrollerHidden() {
	}

	static void onScrollerActive() {
	}
}
