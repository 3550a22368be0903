/*
 * Starts opening the monthly package through a new CmMusicApi each time the button is clicked,
 * with no confirmation step.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

import com.pelrorel.hmusic.order.CmMusicApi;

final class OpenMonthButtonListener implements View.OnClickListener {
	OpenMonthButtonListener(OpenMonthView paramOpenMonthView) {
		monthView = paramOpenMonthView;
	}

	public final void onClick(View paramView) {
		new CmMusicApi(this.monthView.context).openMonth();
	}

	final OpenMonthView monthView;
}
