/*
 * Inflates the online-error layout as a clickable view that handles touches only while its left
 * edge sits within 50 px of the window's left edge.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;

public class EveOnlineErrorView extends LinearLayout {
	public EveOnlineErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, AppCore.layoutIdOf("eve_online_error"), this);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int[] location = new int[2];
		getLocationInWindow(location);

		// A view at x 0 handles the touch; moved to x 300 it returns false, and the touch is not
		// consumed.
		if (location[0] <= 50) {
			return super.onTouchEvent(event);
		}
		return false;
	}
}
