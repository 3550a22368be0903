/*
 * Dispatches a favorites row's action buttons by code, collapsing the row for every action. It
 * then toggles playback, asks to remove the entry, or works through the owner's shared
 * RingtoneController.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.adapter.OnItemActionListener;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.order.CmMusicApi;

final class FavoriteActionListener implements OnItemActionListener {

	final EveFavoriteListView owner;

	FavoriteActionListener(EveFavoriteListView eveFavoriteListView) {
		this.owner = eveFavoriteListView;
	}

	public final void onItemAction(int position, int action) {

		EveCategoryEntry entry = (EveCategoryEntry) (owner.adapter
				.getItem(position));
		// Every action but 0 (play toggle) needs a controller: the cached one is kept only when
		// the row's id equals its title ignoring case, otherwise a new one wraps this entry.
		if (!(0 == action)) {
			if ((owner.selectedEntry != null)
					&& (!entry.id
							.equalsIgnoreCase(owner.selectedEntry.title)))
				owner.selectedEntry = null;
			if (owner.selectedEntry == null)
				owner.selectedEntry = new RingtoneController(entry);
		}
		owner.adapter.collapseItem(position);
		switch (action) {
		default:
			break;
		case 2:
			owner.selectedEntry.applyRingtone(owner.activity, 0);
			break;

		case 3:
			owner.selectedEntry.showSetRingtoneDialog(owner.activity);
			break;

		case 4:
			EveFavoriteListView.confirmRemove(owner, entry);
			break;

		case 5:
			owner.selectedEntry.downloadRingtone(owner.activity);
			break;

		case 0:
			EveFavoriteListView.togglePlay(owner, entry);
			break;
		case 1: {
			CmMusicApi api = new CmMusicApi(owner.activity);
			// The order goes through CmMusicApi using the controller's downloadUrl, not a tone id.
			api.orderCrbt(owner.selectedEntry.downloadUrl);
		}
		}
	}
}
