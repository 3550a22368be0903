package com.pelrorel.hmusic.host;

import android.content.ContentValues;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Host part: the device's contacts provider, which Robolectric lacks. One contacts table in
 * memory (id, name, custom ringtone, phone flag), rows addressed by id.
 */
public final class ContactsHost extends TableProvider {

    public ContactsHost() {
        super("contacts", "_id integer primary key, display_name text, custom_ringtone text,"
                + " last_time_contacted integer, has_phone_number integer", ContactsContract.Contacts.CONTENT_URI);
    }

    public static ContactsHost install() {
        // Registered under ContactsContract.AUTHORITY so the app's contact queries reach this
        // table. The instance is returned so tests can add rows.
        return Robolectric.setupContentProvider(ContactsHost.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with a phone number and returns its id. */
    public long add(String name) {
        ContentValues row = new ContentValues();
        row.put("display_name", name);
        row.put("has_phone_number", 1);
        // insert returns the rowid, which is _id because _id is an integer primary key. It returns
        // -1 if the insert fails.
        return db.insert("contacts", null, row);
    }
}
