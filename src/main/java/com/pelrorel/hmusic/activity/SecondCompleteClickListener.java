package com.pelrorel.hmusic.activity;

import android.view.View;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.util.PlayerManager;

import java.util.ArrayList;

/**
 * "Choose contacts" mode: a stored ring is set on the selected contacts and on the Set dialog's
 * checked slots at once; an online entry is queued for download with their ids, and the download
 * service sets it on them (flag 0x100) and on its checked slots.
 */
final class SecondCompleteClickListener implements View.OnClickListener {
	final EveContactsAddActivity activity;

	SecondCompleteClickListener(EveContactsAddActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ArrayList ids = activity.getSelectedContactIds();
		ContactsManager manager = ContactsManager.getInstance(activity);
		// mediaStoreId -1 means no stored ring; then the online categoryEntry is used, and with
		// neither the screen just closes.
		if (activity.mediaStoreId != -1) {
			for (int i = 0; i < ids.size(); i++) {
				long id = ((Long) ids.get(i)).longValue();
				// The ring is set only on contacts for which ensureContact returns true.
				if (manager.ensureContact(id))
					manager.setRingtoneById(id, activity.mediaStoreId);
			}
			// Runs once for the dialog's checked slots, also when no contact id came through.
			PlayerManager.setRingtone(activity, activity.mediaStoreId, activity.pickType);
		} else if (activity.categoryEntry != null) {
			// childIds is replaced, not appended, so it holds exactly this selection: three picks
			// give a three-long array.
			activity.categoryEntry.childIds = new long[ids.size()];
			for (int i = 0; i < ids.size(); i++)
				activity.categoryEntry.childIds[i] = ((Long) ids.get(i)).longValue();
			AppCore.getInstance().getDownloadLoader().addEntry(activity.categoryEntry);
		}
		activity.finish();
	}
}
