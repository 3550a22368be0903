/*
 * Drives the ring store through three paths: rings added and looked up by file path, download jobs
 * saved and then read back after AppCore is initialized again, and favourite rows inserted
 * straight into the database file and read back as entries. Checks go through the store's getters,
 * so each test pins down how columns map to object fields.
 */
package com.pelrorel.hmusic.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.media.RingWrapper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store KaolaMusicApplication's start opens, used as the ring, download and favourite screens use it. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneDatabaseTest {
    /**
     * Read when JUnit builds the test object, once per test method, from the AppCore instance the
     * application set up.
     */
    RingDataProvider storage = AppCore.getInstance().getStorage();

    /** A downloaded ring is listed (EveRingTonePlugView) until ThemeSaveRunnable hides it; its row stays. */
    @Test
    public void downloadedRingIsListedUntilHidden() {
        RingWrapper ring = new RingWrapper();
        ring.title = "Song1";
        ring.filePath = StoragePaths.downloadDir + "/Singer - Song1.mp3";
        storage.addRing(ring);
        // The id is read back by file path after the add, so the later checks compare against the
        // id the store assigned.
        ring.rowId = storage.getIdByName(ring.filePath);
        assertEquals("Song1", storage.getRingByName(ring.filePath).title);
        // The file path lies under StoragePaths.downloadDir; the list is untyped, hence the cast.
        assertEquals(ring.rowId, ((RingWrapper) storage.getDownloadDirRings().get(0)).rowId);
        // With false the ring is only hidden: the list empties, yet the id lookup below still
        // finds the same row.
        storage.hideOrDeleteRing(ring, false);
        assertTrue(storage.getDownloadDirRings().isEmpty());
        assertEquals(ring.rowId, storage.getIdByName(ring.filePath));
    }

    /** EveDownloadService adds the job's row (a second add finds it queued); the next start reads it back. */
    @Test
    public void queuedDownloadIsReadBackAtTheNextStart() {
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = "2";
        entry.title = "Song2";
        entry.artist = "Singer";
        entry.opMusicId = "op2";
        entry.localRingKey = "enc2";
        entry.musicProvider = 2;
        // Field names differ between entry and job: the stored job reports the title as groupName
        // and the artist as ringId.
        DownloadJob job = new DownloadJob(0, entry);
        job.setRingStreamUrl("http://127.0.0.1/files/2.mp3");
        assertFalse(storage.saveDownloadJob(job));
        assertTrue(storage.saveDownloadJob(job));

        // Initializing again rebuilds the ring list from the stored rows, not from the job object
        // held here, so each field checked below has made a round trip through the database.
        AppCore.initialize(RuntimeEnvironment.getApplication(), false);
        ArrayList jobs = AppCore.getInstance().getRingList();
        assertEquals(1, jobs.size());
        DownloadJob stored = (DownloadJob) jobs.get(0);
        assertEquals("2", stored.songId);
        assertEquals("Song2", stored.groupName);
        assertEquals("Singer", stored.ringId);
        assertEquals("op2", stored.opMusicId);
        assertEquals("enc2", stored.localRingKey);
        assertEquals(2, stored.musicProvider);
        assertEquals("http://127.0.0.1/files/2.mp3", stored.ringStreamUrl);
    }

    /** EveFavoriteListView reads tb_online_favorite rows as entries and removes one by its music id. */
    @Test
    public void favouritesAreReadAsEntriesAndRemovedByMusicId() {
        // Opens the store's database file directly, read-write (flags 0), to insert a row without
        // going through the store.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFilesDir() + "/KaolaRingtone.db", null, 0);
        ContentValues row = new ContentValues();
        row.put("musicid", "3");
        row.put("muiscname", "Song3");
        row.put("singer", "Singer");
        row.put("opmusicid", "op3");
        row.put("encryptmusicid", "enc3");
        row.put("musicprovider", 1);
        row.put("yyg_listenres", 1);
        row.put("ringresource", 0);
        db.insert("tb_online_favorite", null, row);
        db.close();

        EveCategoryEntry entry = (EveCategoryEntry) storage.getFavorites().get(0);
        assertEquals("3", entry.id);
        assertEquals("Song3", entry.getTitle());
        assertEquals("Singer", entry.artist);
        assertEquals("op3", entry.opMusicId);
        assertEquals("enc3", entry.localRingKey);
        assertEquals(1, entry.musicProvider);
        assertTrue(entry.hidden);
        assertFalse(entry.flagged);
        storage.removeOnlineFavorite(entry);
        assertTrue(storage.getFavorites().isEmpty());
    }
}
