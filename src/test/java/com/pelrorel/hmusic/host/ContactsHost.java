package com.pelrorel.hmusic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Host part: the device's contacts provider, which Robolectric lacks. One contacts table in
 * memory (id, name, custom ringtone, phone flag), rows addressed by id.
 */
public final class ContactsHost extends ContentProvider {

    private SQLiteDatabase db;

    public static ContactsHost install() {
        return Robolectric.setupContentProvider(ContactsHost.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with a phone number and returns its id. */
    public long add(String name) {
        ContentValues row = new ContentValues();
        row.put("display_name", name);
        row.put("has_phone_number", 1);
        return db.insert("contacts", null, row);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table contacts (_id integer primary key, display_name text, custom_ringtone text,"
                + " last_time_contacted integer, has_phone_number integer)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        String id = uri.getLastPathSegment();
        return id.matches("\\d+") ? "_id=" + id : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("contacts", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, db.insert("contacts", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("contacts", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("contacts", where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
