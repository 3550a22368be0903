/*
 * Broadcast receiver for the contacts list view. The app-exit action unregisters the view, the
 * contact-update and file-deletion actions reload the contacts, and any other action is only
 * logged.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class EveContactsUpdateReceiver extends BroadcastReceiver {

	EveContactsUpdateReceiver(EveContactsListView pContactsView) {
		super();
		listView = pContactsView;
	}

	public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("EveContactsListView", (new StringBuilder("mReceiver action:")).append(action).toString());
        if(action.equals("com.pelrorel.hmusic.ExitApp"))
            listView.unregister();
        else
        if(action.equals("com.yyg.ringexpert.contact.update") || action.equals("com.pelrorel.hmusic.deletefile"))
            listView.loadContacts();
    }

	final EveContactsListView listView;
}
