/*
 * Check box that, once a listener is set, sends its clicks straight to that listener without
 * toggling itself. With no listener it behaves like a plain CheckBox.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pelrorel.hmusic.AppCore;

public class EveCheckBox extends CheckBox {
	protected OnClickListener clickListener;

	public EveCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs, AppCore.attrId("checkboxStyle"));
	}

	public EveCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sends the click accessibility event and plays the click sound itself, because it skips
	 * super.performClick, which would also toggle the box.
	 */
	public boolean performClick() {
		if (clickListener != null) {
			sendAccessibilityEvent(1);
			playSoundEffect(0);
			clickListener.onClick(this);
			return true;
		} else {
			return super.performClick();
		}
	}

	/**
	 * A null listener clears the stored one, so clicks return to the default toggling path.
	 */
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
		super.setOnClickListener(l);
	}
}
