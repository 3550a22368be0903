/*
 * Confirmation-dialog listener that removes the favorite captured at construction by calling
 * EveFavoriteListView.removeFavorite with the owner view; which button was pressed is not checked.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

import com.pelrorel.hmusic.api.EveCategoryEntry;

final class FavoriteDeleteListener implements DialogInterface.OnClickListener {

	final EveFavoriteListView owner;

	private final EveCategoryEntry entry;

	FavoriteDeleteListener(EveFavoriteListView eveFavoriteListView, EveCategoryEntry entry) {
		this.owner = eveFavoriteListView;
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EveFavoriteListView.removeFavorite(owner, this.entry);
	}
}
