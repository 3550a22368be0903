/*
 * Reacts to the deletefile broadcast by setting the system default ringtone on each app contact
 * whose ringtone path equals the deleted song's file path. Each reset contact is then re-read, its
 * stored ringtone fields replace the in-memory ones, and listeners get onChanged. A contact that
 * no longer exists is deleted from the manager instead.
 */
package com.pelrorel.hmusic.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

import java.util.ArrayList;

final class DeleteFileReceiver extends BroadcastReceiver {
    final ContactsManager manager;

    DeleteFileReceiver(ContactsManager manager1) {
        super();
        this.manager = manager1;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.pelrorel.hmusic.deletefile")) {
            RingWrapper ringWrapper = (RingWrapper) intent.getParcelableExtra("song");
            // A broadcast without the song extra changes nothing.
            if (ringWrapper == null) {
                return;
            }

            for (EveContacts contact : (ArrayList<EveContacts>) manager.contacts) {
                if (contact.ringtonePath == null || !contact.ringtonePath.equals(ringWrapper.filePath)) {
                    continue;
                }

                PlayerManager.setContactRingtone(manager.context, Settings.System.DEFAULT_RINGTONE_URI, contact.contactId);
                EveContacts eveContacts = EveContacts.findById(manager.context, contact.contactId);
                if (eveContacts == null) {
                    // deleteContact shrinks the list being iterated, so the loop must stop here to
                    // avoid a ConcurrentModificationException.
                    manager.deleteContact(contact.contactId, false);
                    break;
                }

                contact.ringtonePath = eveContacts.ringtonePath;
                contact.ringtoneTitle = eveContacts.ringtoneTitle;
                contact.ringtoneUri = eveContacts.ringtoneUri;
                manager.notifyChanged();
            }

        }
    }
}
