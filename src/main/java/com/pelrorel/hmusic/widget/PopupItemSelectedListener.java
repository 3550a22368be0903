/*
 * Clears the drop-down list's touch-mode hint when an item is selected, so
 * DropDownListView.isInTouchMode falls back to the real touch mode.
 */
package com.pelrorel.hmusic.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Implements the selection listener for the actual popup list.
 * 
 */
final class PopupItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final IcsListPopupWindow owner;

	PopupItemSelectedListener(IcsListPopupWindow parent) {
		owner = parent;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position -1 means no item, and the hint is then left as it is.
		if (position != -1) {
			final DropDownListView dropDownList = owner.dropDownList;
			if (dropDownList != null) {
				dropDownList.touchModeHint = false;
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
