/*
 * Inflates the eve_online_loading layout into itself. Touches go to the default handler only while
 * the view's left edge in the window is at 50 pixels or less; further right, the touch is
 * declined.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;

public class EveOnlineLoadingView extends LinearLayout{

	
	public EveOnlineLoadingView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		View.inflate(context, 
				AppCore.layoutIdOf("eve_online_loading"), this);
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int[] location = new int[2];
		this.getLocationInWindow(location);

		if(location[0] > 50){
			return false;
		}

		return super.onTouchEvent(event);
	}
}
