/*
 * Deletes one tone through CmMusicApi, then, under the list view's lock, stops the player if it is
 * playing that entry and waits until the API reports the request finished. Afterwards it sends
 * message 2 to the list view's handler and broadcasts CRBT_ORDER_KEY, which AppEventReceiver turns
 * into a delayed reload.
 */
package com.pelrorel.hmusic.view;

import android.content.Intent;
import android.os.RemoteException;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.util.PlayerManager;

final class CrbtDeleteRunnable implements Runnable {
	CrbtDeleteRunnable(CrbtDeleteClickListener paramCrbtDeleteClickListener,
			CmMusicApi paramCmmManager,
			EveCategoryEntry paramEveCategoryEntry) {
		this.parent = paramCrbtDeleteClickListener;
		this.manager = paramCmmManager;
		this.entry = paramEveCategoryEntry;
	}

	public final void run() {
		this.manager.deleteCrbt(this.entry.contentId);
		synchronized (parent.listView.lock) {
			// PlayerManager.service is null when no player is bound, and then no stop is
			// attempted.
			if (PlayerManager.service != null)
				try {
					
					// The ring is matched by comparing its rowId with the entry's id parsed as an
					// int; a non-numeric id throws NumberFormatException here.
					RingWrapper ringWrapper = PlayerManager.service.getCurrentRing();
					if ((ringWrapper != null)
							&& (ringWrapper.rowId == Integer.parseInt(this.entry
									.getId())) && (PlayerManager.service.isPlaying()))
						PlayerManager.service.stop();
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}

			// wait until the delete request has finished
			while (!this.manager.isFinished()) {
				DebugLog.logInfo(parent.listView.tag, "Deletint Crbt!");
			}
		}
		// This is sent only after isFinished returns true, so the handler message and the
		// broadcast follow the completed request.
		parent.listView.handler.sendEmptyMessage(2);
		Intent localIntent1 = new Intent(
				CmMusicApi.CRBT_ORDER_KEY);
		parent.listView.activity
				.sendBroadcast(localIntent1);
	}

	private final EveCategoryEntry entry;
	final CrbtDeleteClickListener parent;
	private final CmMusicApi manager;
}
