/*
 * Dialog button handler that starts deleting one tone entry. It closes the dialog, schedules
 * message 1 on the list view's handler after 500 ms, and posts a CrbtDeleteRunnable to the shared
 * mediatorHandler to do the deletion.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.order.CmMusicApi;

final class CrbtDeleteClickListener implements DialogInterface.OnClickListener {
	CrbtDeleteClickListener(EveCRBTListView paramEveCRBTListView,
			CmMusicApi paramCmmManager,
			EveCategoryEntry paramEveCategoryEntry) {
		this.listView = paramEveCRBTListView;
		this.manager = paramCmmManager;
		this.entry = paramEveCategoryEntry;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		
		listView.handler.sendEmptyMessageDelayed(1, 500L);
		// The deletion runs on the looper behind mediatorHandler, not inside this click callback.
		EveCRBTListView.mediatorHandler.post(new CrbtDeleteRunnable(this,
				manager, entry));
		
	}

	private final EveCategoryEntry entry;
	final EveCRBTListView listView;
	private final CmMusicApi manager;
}
