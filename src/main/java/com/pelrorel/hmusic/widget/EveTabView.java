package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.mememusic.R$attr;

import java.util.ArrayList;

/**
 * Tab strip paired with an EveScrollScreen: one EveTabItem per tab, in the order the tabs are added.
 */
public class EveTabView extends LinearLayout {
	ArrayList tabItems = new ArrayList();
	ArrayList tabInfos = new ArrayList();
	int currentIndex;
	TabSelectedListener tabSelectedListener;

	public EveTabView(Context context) {
		this(context, null);
	}

	public EveTabView(Context context, AttributeSet attrs) {
		super(context, attrs, R$attr.tabViewStyle);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Appends a tab showing title; tag is the tab's target.
	 */
	public final void addTab(String tag, String title) {
		EveTabItem item = new EveTabItem(getContext());
		item.setId(generateViewId());
		item.setText(title);
		item.setOnClickListener(new TabClickListener(this));
		item.setSelected(tabItems.size() == currentIndex);
		addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
		tabItems.add(item);
		tabInfos.add(new TabInfo(this, title, tag));
	}

	public final void setOnTabSelectListener(TabSelectedListener listener) {
		tabSelectedListener = listener;
	}

	/** Highlights the tab without telling the listener. */
	public final void setSelectedTab(int index) {
		currentIndex = index;
		for (int i = 0; i < tabItems.size(); i++)
			((EveTabItem) tabItems.get(i)).setSelected(i == index);
	}

	public final int getSelectedIndex() {
		return currentIndex;
	}
}
