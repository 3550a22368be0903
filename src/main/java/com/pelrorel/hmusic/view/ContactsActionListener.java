/*
 * Handles the option buttons of a contacts-list row, using the owner view's adapter, activity and
 * pickedContactId. Adding opens the add-contact screen, and removing goes through the
 * ContactsManager singleton. Choosing a ringtone first re-reads the contact, then launches
 * EveRingToneActivity for a result with ringtone-picker extras.
 */
package com.pelrorel.hmusic.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveContactsAddActivity;
import com.pelrorel.hmusic.activity.EveRingToneActivity;
import com.pelrorel.hmusic.adapter.OnOptionClickListener;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.contacts.ContactsManager;

final class ContactsActionListener implements OnOptionClickListener {

	final EveContactsMgrView owner;

	ContactsActionListener(EveContactsMgrView eveContactsMgrView) {
		this.owner = eveContactsMgrView;
	}

	/**
	 * Action 3 adds a contact, 1 picks a ringtone, and 2 removes the contact; every action except
	 * 3 closes the row's options.
	 */
	public final void onOptionClick(int i, int action) {

		EveContacts contacts = (EveContacts) owner.adapter.getItem(i);
		if (3 != action)
			owner.adapter.collapseItem(i);
		switch (action) {
		default:
			return;
		case 3:
			owner.activity.startActivity(new Intent(
					AppCore.getApplication(), EveContactsAddActivity.class));
			break;
		case 1: {

			// The row's data may be stale, so the contact is looked up again; if it no longer
			// exists it is deleted through ContactsManager and no picker opens.
			EveContacts c = EveContacts.findById(owner.activity,contacts.contactId);
			if (c == null) {
				ContactsManager
						.getInstance(owner.activity)
						.deleteContact(contacts.contactId, true);
				break;
			} else {
				Intent intent = new Intent();
				intent.setClass(this.owner.activity, EveRingToneActivity.class);
				// These keys are the standard RingtoneManager extras; type 1 is TYPE_RINGTONE, and
				// the preselected URI is the contact's own ringtone or, if it has none, the system
				// default.
				intent.putExtra("android.intent.extra.ringtone.TYPE", 1);
				if (contacts.ringtoneUri != null)
					intent.putExtra("android.intent.extra.ringtone.EXISTING_URI",
							Uri.parse(contacts.ringtoneUri));
				else
					intent.putExtra("android.intent.extra.ringtone.EXISTING_URI",
							Settings.System.DEFAULT_RINGTONE_URI);
				intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT",	false);
				intent.putExtra("com.pelrorel.hmusic.showonline", false);
				intent.putExtra("com.yyg.ringtoneplug.online", false);
				intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
				intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI",	Settings.System.DEFAULT_RINGTONE_URI);
				// Remembers which contact the picker was opened for, since the picker is started
				// with only request code 100.
				owner.pickedContactId = contacts.contactId;
				this.owner.activity.startActivityForResult(intent, 100);
				break;
			}
		}
		
		case 2: {
			ContactsManager.getInstance(owner.activity).removeContact(
					contacts.contactId);
		}
		}
	}

}
