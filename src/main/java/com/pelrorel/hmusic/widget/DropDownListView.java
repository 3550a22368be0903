package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.widget.ListView;

import com.pelrorel.hmusic.AppCore;

/**
 * List view used inside the popup. It can report itself as focused even when
 * it does not hold focus.
 * 
 */
final class DropDownListView extends ListView {

	boolean touchModeHint;

	/**
	 * When set, the list reports focus and window focus whatever its real focus state.
	 */
	private boolean forceFocus;

	public DropDownListView(Context context, boolean forceFocus) {
		super(context, null, AppCore.attrId("dropDownListViewStyle"));
		this.forceFocus = forceFocus;
		setCacheColorHint(0); // Transparent
	}

	@Override
	public boolean hasFocus() {
		return forceFocus || super.hasFocus();
	}

	@Override
	public boolean hasWindowFocus() {
		return forceFocus || super.hasWindowFocus();
	}

	@Override
	public boolean isFocused() {
		return forceFocus || super.isFocused();
	}

	@Override
	public boolean isInTouchMode() {
		// Touch mode is also reported when focus is forced and touchModeHint is still set.
		return (forceFocus && touchModeHint) || super.isInTouchMode();
	}
}
