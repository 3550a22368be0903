package com.pelrorel.hmusic.activity;

import android.view.View;

import com.pelrorel.hmusic.contacts.ContactsManager;

import java.util.Iterator;

/**
 * "Add contacts" mode: the selected contacts join the managed list and the screen closes.
 */
final class CompleteClickListener implements View.OnClickListener {
	final EveContactsAddActivity activity;

	CompleteClickListener(EveContactsAddActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Ids come boxed as Long from a raw list; each one is handed to ensureContact on its own.
		for (Iterator it = activity.getSelectedContactIds().iterator(); it.hasNext();)
			ContactsManager.getInstance(activity).ensureContact(((Long) it.next()).longValue());
		// The screen closes even with no ids, though ContactSelectListener keeps this button
		// disabled then.
		activity.finish();
	}
}
