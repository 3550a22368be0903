/*
 * List click handler that ignores taps while the current category is loading, converts the list
 * position to an entries index by subtracting the header count, and hands that entry to
 * onEntryAction. For example, with two headers position 5 maps to entry 3; header rows and
 * positions past the end are dropped.
 */
package com.pelrorel.hmusic.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelrorel.hmusic.api.EveCategoryEntry;

final class OnlineItemClickListener implements AdapterView.OnItemClickListener {

	final EveOnlineListView owner;

	OnlineItemClickListener(EveOnlineListView eveOnlineListView) {
		this.owner = eveOnlineListView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Log.d("EveOnlineListView", String.format(
				"onItemClick, index=%d,time=%d", new Object[] { Integer
						.valueOf(position), Long.valueOf(id) }));
		if ((owner.category == null) || (!owner.category.loading)) {
			int index = position - owner.headerCount;
			if ((index >= 0) && (index < owner.entries.size())) {
				EveCategoryEntry entry = (EveCategoryEntry) owner.entries
						.get(index);
				EveOnlineListView.onEntryAction(owner, entry, index);
			}
		}
	}

}
