/*
 * Item-click listener for the favorites list whose onItemClick has an empty body, so rows tapped
 * through it trigger nothing.
 */
package com.pelrorel.hmusic.view;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {

	final EveFavoriteListView owner;

	EmptyItemClickListener(EveFavoriteListView eveFavoriteListView) {
		this.owner = eveFavoriteListView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}
}
