/*
 * Starts a MonthSubscribeTask for the tapped row's position, then toggles that row's selection in
 * the adapter and refreshes the list so the change shows at once.
 */
package com.pelrorel.hmusic.view;

import android.view.View;
import android.widget.AdapterView;

final class MonthItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	MonthItemClickListener(OpenMonthView paramOpenMonthView) {
		monthView = paramOpenMonthView;

	}

	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {

		new MonthSubscribeTask(monthView, monthView.context)
				.execute(new Integer[] { Integer.valueOf(paramInt) });

		// The toggle happens right away, before the task's result arrives; MonthSubscribeTask
		// toggles the same row again for results 1 to 4.
		monthView.adapter.toggleSelection(paramInt);
		monthView.listView.getAdapter().getView(8, null, monthView.listView)
				.setVisibility(View.GONE);
		monthView.listView.getAdapter().getView(9, null, monthView.listView)
				.setVisibility(View.GONE);
		monthView.adapter.notifyDataSetChanged();
	}

	final OpenMonthView monthView;
}
