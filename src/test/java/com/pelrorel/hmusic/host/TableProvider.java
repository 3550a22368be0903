/*
 * Backs a content provider with one SQLite table created in memory at start; subclasses supply
 * table name, columns and content uri, and query, update and delete share one id-or-selection
 * rule.
 */
package com.pelrorel.hmusic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Host part: a device provider Robolectric lacks, as one table in memory whose rows are
 * addressed by id.
 */
abstract class TableProvider extends ContentProvider {

    /**
     * Package-visible so subclasses can write rows directly, as ContactsHost.add does.
     */
    SQLiteDatabase db;
    private final String table;
    private final String schema;
    private final Uri contentUri;

    TableProvider(String table, String schema, Uri contentUri) {
        this.table = table;
        this.schema = schema;
        this.contentUri = contentUri;
    }

    @Override
    public boolean onCreate() {
        // A null path gives a private in-memory database, so rows live only as long as this
        // provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table " + table + " (" + schema + ")");
        return true;
    }

    private static String where(Uri uri, String selection) {
        String id = uri.getLastPathSegment();
        // A numeric last segment wins over the caller's selection: for .../media/5 the clause is
        // _id=5; for .../media the selection is used as given.
        return id.matches("\\d+") ? "_id=" + id : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table, projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The incoming uri is ignored; the new row id is appended to the provider's own content
        // uri.
        return ContentUris.withAppendedId(contentUri, db.insert(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table, values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
