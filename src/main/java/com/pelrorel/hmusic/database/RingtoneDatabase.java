/*
 * Stores the app's ringtone data in a private SQLite file: scanned songs in tb_song, download jobs
 * in tb_download, and tables for the ring box, online favorites, recent contacts and downloaded
 * markers. Every query, insert, update and delete runs inside synchronized(lock), and the returned
 * cursors are read after the lock is released. Song lists come from querySongs, which turns each
 * tb_song row into a RingWrapper, and the public getters filter those by file path and by the
 * favorite == 2 hidden marker. Download jobs pass through DownloadJobMapper on the way in and out,
 * and changes to tb_song are announced through notifyDataChanged.
 */
package com.pelrorel.hmusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.pelrorel.hmusic.KaolaMusicApplication;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.download.DownloadJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class RingtoneDatabase extends RingDataProvider {
    /**
     * Used to open and delete the database file and to resolve contacts in getRecent.
     */
    private Context context;
    private SQLiteDatabase database;
    /**
     * Set and cleared by startScan and finishScan; in this class only isScanning reads it.
     */
    private boolean scanning;
    /**
     * Monitor around each database call in this class; cursors are iterated and closed outside it.
     */
    private Object lock = new Object();

    public RingtoneDatabase(Context context) {
        this.context = context;
        // The file lives in the app's private files directory. A brand new file reports version 0,
        // so on first launch it is also deleted and recreated before it is stamped with version 2.
        this.database = this.context.openOrCreateDatabase(this.context.getFilesDir().getAbsolutePath() + "/KaolaRingtone.db", 0, null);
        // Databases older than schema version 2 are dropped and created anew
        if (this.database.getVersion() < 2) {
            this.context.deleteDatabase(this.context.getFilesDir().getAbsolutePath() + "/KaolaRingtone.db");
            this.database = this.context.openOrCreateDatabase(this.context.getFilesDir().getAbsolutePath() + "/KaolaRingtone.db", 0, null);
            // Stamping version 2 means later launches keep the file.
            this.database.setVersion(2);
        }
        // Every table uses IF NOT EXISTS, so these statements run on each construction without
        // touching existing rows.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS tb_song (_id INTEGER PRIMARY KEY AUTOINCREMENT, mediastore_id INTEGER, title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, file TEXT,folder TEXT, url TEXT, sort_key TEXT, date_add INTEGER,mime_type TEXT, date_played INTEGER, bookmark INTEGER, favorite INTEGER,onlineflag INTEGER, online_songid TEXT);");
        this.database.execSQL("CREATE TABLE IF NOT EXISTS tb_downloaded (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER);");
        // tb_download's columns mirror DownloadJobMapper. jobid is a primary key without
        // AUTOINCREMENT, so its value comes from the job's startTime.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS tb_download (jobid INTEGER PRIMARY KEY,musicid TEXT ,title TEXT, subtitle TEXT, opmusicid TEXT, encryptmusicid TEXT, musicprovider INTEGER, yyglistenres INTEGER, filetype INTEGER, filetypename TEXT, downurl TEXT, destinationringfile TEXT, themeringid TEXT, themenotifyid TEXT, themealarmid TEXT, themetypedownloading INTEGER);");
        this.database.execSQL("CREATE TABLE IF NOT EXISTS tb_category (_id INTEGER PRIMARY KEY AUTOINCREMENT, parentname TEXT, musicid TEXT, muiscname TEXT, singer TEXT, opmusicid TEXT, encryptmusicid TEXT, musicprovider INTEGER, yyg_listenres INTEGER,ringresource INTEGER);");
        // tb_online_favorite has tb_category's columns minus parentname.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS tb_online_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, musicid TEXT, muiscname TEXT, singer TEXT, opmusicid TEXT, encryptmusicid TEXT, musicprovider INTEGER, yyg_listenres INTEGER,ringresource INTEGER);");
        // A tb_ringbox row refers either to a local song by mediastore_id or to an online song by
        // online_songid; getRingBoxRings tells them apart by whether the media id is positive.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS tb_ringbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, mediastore_id INTEGER, online_songid TEXT);");
        this.database.execSQL("CREATE TABLE IF NOT EXISTS tb_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER);");
    }

    @Override
    public final void finishScan() {
        // Only the scanning flag changes; no rows are touched. isScanning() reports false until
        // startScan() runs.
        scanning = false;
    }

    @Override
    public final void startScan() {
        // Sets the scanning flag and deletes nothing.
        scanning = true;
    }

    @Override
    public final boolean isScanning() {
        return scanning;
    }

    /**
     * Looks up a tb_song row by its mediastore_id for getRingBoxRings.
     */
    private RingWrapper findSongByMediaId(long mediaId) {
        RingWrapper ringWrapper = null;
        // 0xffffffff is the int -1, widened to -1L here, so only a mediaId of -1 skips the query
        // and returns null.
        if (mediaId != 0xffffffff) {
            String[] columns = RingWrapper.COLUMNS;
            Cursor dbCursor;
            synchronized (lock) {
                dbCursor = this.database.query("tb_song", columns, "mediastore_id=" + mediaId, null, null, null, "sort_key");
            }
            if (dbCursor != null) {
                // A match is used only when exactly one row has this media id; zero or several
                // rows give null.
                if (dbCursor.getCount() == 1) {
                    ringWrapper = new RingWrapper();
                    dbCursor.moveToFirst();
                    ringWrapper.readFromCursor(dbCursor);
                }
                dbCursor.close();
            }
        }
        return ringWrapper;
    }

    /**
     * Builds a DownloadJob from the tb_download row whose musicid equals songId, or returns null.
     */
    private DownloadJob findDownloadJob(String songId) {
        Cursor dbCursor;
        DownloadJob download = null;
        // These are the same sixteen columns that DownloadJobMapper.fromCursor looks up by name.
        String[] columns = new String[16];
        columns[0] = "jobid";
        columns[1] = "musicid";
        columns[2] = "title";
        columns[3] = "subtitle";
        columns[4] = "opmusicid";
        columns[5] = "encryptmusicid";
        columns[6] = "musicprovider";
        columns[7] = "yyglistenres";
        columns[8] = "filetype";
        columns[9] = "filetypename";
        columns[10] = "downurl";
        columns[11] = "destinationringfile";
        columns[12] = "themeringid";
        columns[13] = "themenotifyid";
        columns[14] = "themealarmid";
        columns[15] = "themetypedownloading";
        synchronized (lock) {
            dbCursor = this.database.query("tb_download", columns, "musicid=?", new String[]{String.valueOf(songId)}, null, null, null);
        }
        if (dbCursor != null) {
            // As in findSongByMediaId, several rows with the same musicid yield null rather than
            // the first row.
            if (dbCursor.moveToFirst() && dbCursor.getCount() == 1) {
                download = DownloadJobMapper.fromCursor(dbCursor);
            }
            dbCursor.close();
        }
        return download;
    }

    /**
     * Shared reader behind the song getters: each matching tb_song row is read into a new
     * RingWrapper, and a missing cursor yields an empty list rather than null.
     */
    private ArrayList querySongs(String whereClause) {
        Cursor dbCursor;
        String[] columns = RingWrapper.COLUMNS;
        ArrayList ringwrappers = new ArrayList();
        synchronized (lock) {
            // A null whereClause returns every row, in whatever order SQLite produces, since no
            // ORDER BY is given.
            dbCursor = database.query("tb_song", columns, whereClause, null, null, null, null);
        }
        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                do {
                    RingWrapper ring = new RingWrapper();
                    ring.readFromCursor(dbCursor);
                    ringwrappers.add(ring);
                } while (dbCursor.moveToNext());
            }
            dbCursor.close();
        }
        return ringwrappers;
    }

    private ArrayList querySongsSorted() {
        ArrayList queryOutcome = querySongs(null);
        // Sorting happens in memory with RingWrapper.SORT_KEY_COMPARATOR instead of an ORDER BY
        // clause.
        Collections.sort(queryOutcome, RingWrapper.SORT_KEY_COMPARATOR);
        return queryOutcome;
    }

    @Override
    public final void addRing(RingWrapper ring) {
        // toContentValues builds the row, and SQLite assigns _id.
        ContentValues contentValues = ring.toContentValues();
        synchronized (lock) {
            database.insert("tb_song", null, contentValues);
        }
        notifyDataChanged();
    }

    @Override
    public final void updateRing(RingWrapper ring) {
        ContentValues ringContent = ring.toContentValues();
        synchronized (lock) {
            // Overwrites the row matched by rowId with all of the ring's fields.
            database.update("tb_song", ringContent, "_id=" + ring.rowId, null);
        }
        notifyDataChanged();
    }

    @Override
    public final void hideOrDeleteRing(RingWrapper ring, boolean deleteFile) {
        // A null ring is logged and ignored, so nothing is deleted or notified.
        if (ring == null) {
            Log.e("EveDatabaseImpl", "Illegal argument: song == null!!!");
            return;
        }
        synchronized (lock) {
            // Both branches run under the lock. updateRing takes the same lock again, which Java
            // allows because the monitor is re-entrant.
            if (deleteFile) {
                // Deleting removes the row and removes the track from the player inside the lock;
                // the file itself is deleted only after the lock is released.
                database.delete("tb_song", "_id=" + ring.rowId, null);
                PlayerManager.removeFromPlayer(context, ring.mediaStoreId);
            } else {
                // favorite == 2 marks a hidden row. getLocalRings, getDownloadDirRings and
                // queryLocalRings skip such rows, but getDownloadDirRingsByDuration does not.
                ring.favorite = 2;
                // Hiding keeps both the row and the file. updateRing rewrites the row and also
                // notifies listeners, so the hide path notifies twice.
                updateRing(ring);
            }
        }
        if (deleteFile) {
            MusicFileUtils.deleteFile(ring.filePath);
        }
        notifyDataChanged();
    }

    @Override
    public final void addRings(ArrayList rings) {
        // One ContentValues object is refilled for each ring instead of allocating one per row.
        ContentValues contentValues = new ContentValues();
        synchronized (lock) {
            try {
                // All inserts share one transaction: if any throws, endTransaction runs without
                // setTransactionSuccessful and none of the rows are kept. Unlike addRing, no
                // notifyDataChanged call follows.
                database.beginTransaction();
                for (RingWrapper ringtones : (ArrayList<RingWrapper>) rings) {
                    ringtones.fillContentValues(contentValues);
                    database.insert("tb_song", null, contentValues);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    @Override
    public final RingWrapper getRingByName(String ringName) {
        RingWrapper ringWrapper = null;
        String[] columns = RingWrapper.COLUMNS;
        if (!TextUtils.isEmpty(ringName)) {
            // Single quotes are doubled for SQL, so the name O'Neil becomes file='O''Neil'. If
            // several rows share the path, the first by sort_key is returned.
            String whereStmt = String.format("file='%s'", new Object[]{ringName.replaceAll("'", "\'\'")});
            Cursor dbCursor;
            synchronized (lock) {
                dbCursor = this.database.query("tb_song", columns, whereStmt, null, null, null, "sort_key");
            }
            if (dbCursor != null) {
                if (dbCursor.getCount() > 0) {
                    ringWrapper = new RingWrapper();
                    dbCursor.moveToFirst();
                    ringWrapper.readFromCursor(dbCursor);
                    dbCursor.close();
                } else {
                    dbCursor.close();
                }
            }
        }
        return ringWrapper;
    }

    @Override
    public final long getIdByName(String ringName) {
        // -1 is returned for a null name, for no match or for more than one match; otherwise the
        // result is the row's _id (rowId), not its mediastore_id.
        long mediaId = 0xffffffffffffffffL;
        if (ringName != null) {
            RingWrapper ringWrapper = new RingWrapper();
            String[] columns = RingWrapper.COLUMNS;
            Cursor dbCursor;
            synchronized (lock) {
                dbCursor = this.database.query("tb_song", columns,
                        "file='" + ringName.replaceAll("'", "''") + "'",
                        null, null, null, "sort_key");
            }
            if (dbCursor == null || dbCursor.getCount() != 1) {
                mediaId = 0xffffffffffffffffL;
            } else {
                dbCursor.moveToFirst();
                ringWrapper.readFromCursor(dbCursor);
                mediaId = ringWrapper.rowId;
            }
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return mediaId;
    }

    @Override
    public final ArrayList queryLocalRings(String whereClause) {
        // whereClause is raw SQL, and the result can come back empty.
        ArrayList queryRes = querySongs(whereClause);
        ArrayList localRings = new ArrayList();
        Iterator iterator = queryRes.iterator();
        while (iterator.hasNext()) {
            RingWrapper ringWrapper = (RingWrapper) iterator.next();
            // Leaves out downloaded files and hidden rows (favorite == 2). Unlike getLocalRings, cache
            // files are kept.
            if (!(ringWrapper == null || ringWrapper.filePath == null || ringWrapper.filePath.startsWith(StoragePaths.downloadDir) || ringWrapper.favorite == 2)) {
                localRings.add(ringWrapper);
            }
        }
        return localRings;
    }

    @Override
    public final ArrayList getRingBoxRings() {
        Cursor dbCursor;
        ArrayList linkedList = new ArrayList();
        synchronized (lock) {
            dbCursor = this.database.query("tb_ringbox", null, null, null, null, null, null);
        }
        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                do {
                    // A positive mediastore_id points at a local song; zero or less means the
                    // entry is an online song stored as a download job.
                    long mediaId = dbCursor.getLong(dbCursor.getColumnIndex("mediastore_id"));
                    RingWrapper ringWrapper = null;
                    if (mediaId > 0) {
                        ringWrapper = findSongByMediaId(mediaId);
                        // A local song is kept only when its path is set and the file still exists
                        // on disk; otherwise it is dropped from the list.
                        if (!(ringWrapper == null || ringWrapper.filePath != null && MusicFileUtils.fileExists(ringWrapper.filePath))) {
                            ringWrapper = null;
                        }
                    } else {
                        // The online id is looked up in tb_download by musicid and wrapped in a
                        // RingWrapper; missing jobs are skipped.
                        DownloadJob queryFavoriteRes = findDownloadJob(dbCursor.getString(dbCursor.getColumnIndex("online_songid")));
                        if (queryFavoriteRes != null) {
                            ringWrapper = new RingWrapper(queryFavoriteRes);
                        }
                    }
                    if (ringWrapper != null) {
                        linkedList.add(ringWrapper);
                    }
                } while (dbCursor.moveToNext());
            }
            dbCursor.close();
        }
        return linkedList;
    }

    @Override
    public final RingWrapper findRingByOnlineSongId(String onlineSongId) {
        RingWrapper ring = null;
        String[] columns = RingWrapper.COLUMNS;
        // Only rows flagged onlineflag=2 are matched.
        String whereStmt = "onlineflag=2 and online_songid=?";
        Cursor dbCursor;
        synchronized (lock) {
            dbCursor = database.query("tb_song", columns, whereStmt, new String[]{String.valueOf(onlineSongId)}, null, null, "sort_key");
        }
        if (dbCursor != null) {
            // When several rows match, the first by sort_key is returned.
            if (dbCursor.getCount() > 0) {
                ring = new RingWrapper();
                dbCursor.moveToFirst();
                ring.readFromCursor(dbCursor);
                dbCursor.close();
            } else {
                dbCursor.close();
            }
        }
        return ring;
    }

    @Override
    public final ArrayList getLocalRings() {
        ArrayList queryRes = querySongsSorted();
        ArrayList all = new ArrayList();
        Iterator iterator = queryRes.iterator();
        while (iterator.hasNext()) {
            RingWrapper ringWrapper = (RingWrapper) iterator.next();
            // Keeps only rings that are not hidden and whose path lies outside both the download
            // directory and the cache music directory.
            if (!(ringWrapper == null || ringWrapper.filePath == null || ringWrapper.filePath.startsWith(StoragePaths.downloadDir) || ringWrapper.filePath.startsWith(StoragePaths.cacheMusicDir) || ringWrapper.favorite == 2)) {
                all.add(ringWrapper);
            }
        }
        return all;
    }

    @Override
    public final boolean markDownloaded(RingWrapper song) {
        synchronized (lock) {
            // The old marker for this song is removed first, so sequential calls leave one row per
            // song id.
            this.database.delete("tb_downloaded", "songid=" + song.rowId, null);
        }
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.put("songid", Long.valueOf(song.rowId));
        boolean insert;
        synchronized (lock) {
            // insert returns -1 on failure, so the result is true only when the new row was
            // written.
            insert = db.insert("tb_downloaded", null, contentValues) != -1;
        }
        return insert;
    }

    @Override
    public final ArrayList getFavorites() {
        Cursor cursor;
        String[] columns = EveCategoryEntry.COLUMNS;
        ArrayList arrayList = new ArrayList();
        synchronized (lock) {
            cursor = database.query("tb_online_favorite",
                    columns, null, null, null, null, "_id desc");
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    EveCategoryEntry eveFavorite = new EveCategoryEntry();
                    eveFavorite.readFromCursor(cursor);
                    arrayList.add(eveFavorite);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        } else {
            return arrayList;
        }
    }

    @Override
    public final void addRingBoxRing(RingWrapper song) {
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.put("mediastore_id", Long.valueOf(song.mediaStoreId));
        contentValues.put("online_songid", song.onlineSongId);
        synchronized (lock) {
            // There is no check for an existing entry, so adding the same ring twice creates two
            // rows.
            db.insert("tb_ringbox", null, contentValues);
        }
    }

    @Override
    public final void updateRingBoxRing(RingWrapper song) {
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.put("mediastore_id", Long.valueOf(song.mediaStoreId));
        contentValues.put("online_songid", song.onlineSongId);
        synchronized (lock) {
            // Rows are matched by online_songid, and both columns are rewritten with the ring's
            // current values.
            db.update("tb_ringbox", contentValues, "online_songid=?", new String[]{String.valueOf(song.onlineSongId)});
        }
    }

    @Override
    public final int deleteAllRings() {
        int delete;
        SQLiteDatabase db = this.database;
        synchronized (lock) {
            // Returns the count removed.
            delete = db.delete("tb_song", null, null);
        }
        notifyDataChanged();
        return delete;
    }

    @Override
    public final boolean saveThemeDownloadJob(DownloadJob job) {
        Log.d("EveDatabaseImpl", "addDownloadJobTheme");
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(DownloadJobMapper.toContentValues(job));
        String[] whereArgs = new String[2];
        // The job type and groupName, stored as title, together identify a theme job.
        whereArgs[0] = "" + job.getJobType();
        whereArgs[1] = job.groupName;
        int update;
        synchronized (lock) {
            // This is an upsert: an existing row is overwritten, and if none matched a new row is
            // inserted. The method returns true for an update and false after an insert, so the
            // first save of a new theme returns false.
            update = db.update("tb_download", contentValues, "filetype=? and title=?", whereArgs);
            if (update == 0) {
                db.insert("tb_download", null, contentValues);
            }
        }
        return update != 0;
    }

    @Override
    public final boolean saveDownloadJob(DownloadJob job) {
        Log.d("EveDatabaseImpl", "addDownloadJob");
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(DownloadJobMapper.toContentValues(job));
        String[] whereArgs = new String[2];
        whereArgs[0] = "" + job.getJobType();
        // Regular jobs are keyed on songId instead of groupName.
        whereArgs[1] = job.songId;
        int update;
        synchronized (lock) {
            // Upsert keyed on (filetype, musicid). The return value works as in
            // saveThemeDownloadJob.
            update = db.update("tb_download", contentValues, "filetype=? and musicid=?", whereArgs);
            if (update == 0) {
                db.insert("tb_download", null, contentValues);
            }
        }
        return update != 0;
    }

    @Override
    public final void deleteDownloadJob(DownloadJob job) {
        String[] whereArgs = new String[2];
        whereArgs[0] = "" + job.getJobType();
        whereArgs[1] = job.songId;
        synchronized (lock) {
            // Matches the same (filetype, musicid) key that saveDownloadJob uses.
            this.database.delete("tb_download", "filetype=? and musicid=?", whereArgs);
        }
    }

    public final ArrayList getDownloadJobs() {
        Cursor cursor;
        ArrayList arrayList = new ArrayList();
        synchronized (lock) {
            // Jobs come back ordered by jobid, which holds each job's startTime, so the earliest
            // startTime comes first.
            cursor = this.database.query("tb_download", null, null, null, null, null, "jobid");
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DownloadJob job = DownloadJobMapper.fromCursor(cursor);
                    // State is not a stored column, so every loaded job is reset to state 0.
                    job.setState(0);
                    arrayList.add(job);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        } else {
            return arrayList;
        }
    }

    @Override
    public final void updateDownloadJob(DownloadJob job) {
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(DownloadJobMapper.toContentValues(job));
        String[] whereArgs = new String[2];
        whereArgs[0] = "" + job.getJobType();
        whereArgs[1] = job.songId;
        synchronized (lock) {
            // Unlike saveDownloadJob, no row is inserted when nothing matches; the miss is only
            // logged.
            if (db.update("tb_download", contentValues, "filetype=? and musicid=?", whereArgs) == 0) {
                Log.e(KaolaMusicApplication.TAG, "Failed to update tb_download");
            }
        }
    }

    @Override
    public final void updateThemeDownloadJob(DownloadJob job) {
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(DownloadJobMapper.toContentValues(job));
        String[] whereArgs = new String[2];
        whereArgs[0] = "" + job.getJobType();
        whereArgs[1] = job.groupName;
        synchronized (lock) {
            // This is the theme counterpart, keyed on (filetype, title); a miss is only logged.
            if (db.update("tb_download", contentValues, "filetype=? and title=?", whereArgs) == 0) {
                Log.e(KaolaMusicApplication.TAG, "Failed to update tb_download");
            }
        }
    }

    @Override
    public final void removeRingBoxRing(RingWrapper song) {
        // A nonzero media id selects the row by mediastore_id and returns early, so only songs
        // with media id 0 are deleted by online_songid.
        if (song.mediaStoreId != 0) {
            synchronized (lock) {
                database.delete("tb_ringbox", "mediastore_id=" + song.mediaStoreId, null);
            }
            return;
        }
        synchronized (lock) {
            database.delete("tb_ringbox", "online_songid=?", new String[]{String.valueOf(song.onlineSongId)});
        }
    }

    @Override
    public final void removeOnlineFavorite(EveCategoryEntry entry) {
        // A null entry is logged and ignored.
        if (entry == null) {
            Log.e("EveDatabaseImpl", "deleteOnlineFavorite Illegal argument: song == null!!!");
            return;
        }
        SQLiteDatabase db = this.database;
        synchronized (lock) {
            // Favorites are matched on musicid, which is compared with the entry's id.
            db.delete("tb_online_favorite", "musicid=?", new String[]{String.valueOf(entry.id)});
        }
        notifyDataChanged();
    }

    @Override
    public final ArrayList getRecent() {
        Cursor dbCursor;
        ArrayList linkedList = new ArrayList();
        synchronized (lock) {
            dbCursor = this.database.query("tb_contacts", null, null, null, null, null, null);
        }
        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                do {
                    // Each stored contact id is resolved through EveContacts.findById, and ids
                    // that yield null are left out.
                    EveContacts contactsFindbyId = EveContacts.findById(this.context, dbCursor.getLong(dbCursor.getColumnIndex("contact_id")));
                    if (contactsFindbyId != null) {
                        linkedList.add(contactsFindbyId);
                    }
                } while (dbCursor.moveToNext());
            }
            dbCursor.close();
        }
        // The result is sorted with EveContacts.order, not by insertion order.
        Collections.sort(linkedList, EveContacts.order);
        return linkedList;
    }

    @Override
    public final ArrayList getDownloadDirRings() {
        ArrayList queryRes = querySongsSorted();
        ArrayList all = new ArrayList();
        Iterator iterator = queryRes.iterator();
        while (iterator.hasNext()) {
            RingWrapper ringWrapper = (RingWrapper) iterator.next();
            // This is the inverse of the download-directory test in getLocalRings: it keeps only
            // rings under StoragePaths.downloadDir that are not hidden.
            if (!(ringWrapper == null || ringWrapper.filePath == null || !ringWrapper.filePath.startsWith(StoragePaths.downloadDir) || ringWrapper.favorite == 2)) {
                all.add(ringWrapper);
            }
        }
        return all;
    }

    @Override
    public final void deleteContact(long contactId) {
        synchronized (lock) {
            // Removes every row with this contact id, including duplicates left by addContact.
            database.delete("tb_contacts", "contact_id=" + contactId, null);
        }
    }

    @Override
    public final void addContact(long contactId) {
        SQLiteDatabase db = this.database;
        ContentValues contentValues = new ContentValues();
        contentValues.put("contact_id", Long.valueOf(contactId));
        synchronized (lock) {
            // The row is inserted without checking for an existing one, so one contact can appear
            // more than once.
            db.insert("tb_contacts", null, contentValues);
        }
    }

    @Override
    public final ArrayList getDownloadDirRingsByDuration(long duration) {
        ArrayList arrayList;
        boolean limited = true;
        // The literal -1 makes -1 >= 0 and -1 > 0 always false, so limited stays true. A negative
        // duration goes to getDownloadDirRings; otherwise rings are filtered by length.
        if (-1 >= 0 || duration >= 0) {
            if (-1 > 0 && duration < 0) {
                limited = false;
            }
            arrayList = new ArrayList();
            Iterator iterator = querySongsSorted().iterator();
            while (iterator.hasNext()) {
                RingWrapper ringWrapper = (RingWrapper) iterator.next();
                if (ringWrapper != null && ringWrapper.filePath != null && ringWrapper.filePath.startsWith(StoragePaths.downloadDir)) {
                    if (limited) {
                        // The upper bound is duration * 1000. For duration 30, a ring is kept when
                        // its duration is at least -1000 and below 30000, so a ring of 29999
                        // passes and one of 30000 does not.
                        if (ringWrapper.duration >= -1000 && ringWrapper.duration < duration * 1000) {
                            arrayList.add(ringWrapper);
                        }
                    } else if (ringWrapper.duration >= -1000) {
                        arrayList.add(ringWrapper);
                    }
                }
            }
        } else {
            arrayList = getDownloadDirRings();
        }
        return arrayList;
    }
}
