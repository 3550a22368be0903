/*
 * Shows category entries in a list through a lazily created EveCategoryAdapter, setting dividers,
 * padding and animations from the display-mode bits of the entry passed in. initAdapter must run
 * before setItemListener or setOnlineList, because both use the adapter without a null check. When
 * a scroll screen is linked and shown, touches above its bottom edge are not intercepted by this
 * list.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.adapter.EveCategoryAdapter;
import com.pelrorel.hmusic.adapter.OnRingActionListener;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.widget.EveListView;
import com.pelrorel.hmusic.widget.EveScrollScreen;

import java.util.ArrayList;

public class EveCategoryListView extends EveListView {

	private String logTag = "EveCategoryView";
 
	private EveScrollScreen scrollScreen;
	EveCategoryAdapter adapter;

	/**
	 * Stays null until setOnlineList, so an adapter built by initAdapter before that call starts
	 * with a null list.
	 */
	private ArrayList onlineList = null;
 
	Activity activity = null;
	public EveCategoryListView(Context context, AttributeSet attr) {
		this(context,attr,0);
	}
	public EveCategoryListView(Context context, AttributeSet attr,int defStyle) {
		super(context, attr, defStyle);
		// The context must be an Activity, or this cast throws ClassCastException during
		// inflation.
		activity = (Activity)context;
	}
 
	/**
	 * The null check makes repeated calls keep the first adapter and its listener.
	 */
	public final void initAdapter() {
		if (adapter==null) {
			adapter = new EveCategoryAdapter(activity,onlineList);
			adapter.attachListView(this);
			setAdapter(adapter);
		}
	}
 
	public final void setItemListener(OnRingActionListener listener) {
		adapter.setListener(listener);
	}

	public final void setScrollScreen(EveScrollScreen screen) {
		scrollScreen = screen;
	}

	public final void setOnlineList(ArrayList list,EveCategoryEntry entry) {
		
		Log.d(logTag,"setOnlineList");
		onlineList = list;
		
		// A null entry skips all styling, but the items are still handed to the adapter below.
		if (entry!=null) {
			adapter.setDisplayMode(entry.getDisplayMode());
			// Converts the 5 dp spacing to pixels; at density 2.0 the divider and side padding
			// become 10 px.
			float density = getResources().getDisplayMetrics().density;
			
			// The do/while(false) lets break skip the second test, so bit 8 wins: mode 0x88 gets
			// padding and keeps animations.
			do {
				if ((entry.getDisplayMode() & 8)!=0) {
					setDivider(this.getResources().getDrawable(AppCore.colorId("transparent")));
					setDividerHeight((int)(5*density));
					setPadding((int)(5*density), 0, (int)(5*density), 0);
					break;
				}
				if ((entry.getDisplayMode() & 0x80)!=0) {
					adapter.disableAnimations();
					setDivider(this.getResources().getDrawable(AppCore.colorId("transparent")));
					setDividerHeight((int)(5*density));
					break;
				}
			}while(false);
		}

		adapter.setItems(onlineList);
		Log.d(logTag,"leave setOnlineList");
	}

	public final EveCategoryAdapter getCategoryAdapter() {
		return adapter;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(scrollScreen!=null && scrollScreen.isShown()) {
			int[] posw = new int[2];
			
			int[] poss = new int[2];
			scrollScreen.getLocationInWindow(posw);
			
			this.getLocationOnScreen(poss);
			
			final float y = ev.getY();
			final int pos = scrollScreen.getBottom();
			
			// Threshold is the scroll screen's window y plus its bottom minus this list's screen
			// y; e.g. 100 + 300 - 150 = 250, so a touch at y 200 returns false.
			if (y<posw[1]+pos-poss[1]) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
