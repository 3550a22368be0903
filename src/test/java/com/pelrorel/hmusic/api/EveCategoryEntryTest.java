/*
 * Round-trips a fully set EveCategoryEntry through an Intent that is written to and read back from
 * a Parcel, which is how the download intent reaches the service. Each field is given a
 * non-default value, so a field that the parcel code drops or reads out of order fails its
 * assertion instead of matching a default.
 */
package com.pelrorel.hmusic.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EveCategoryEntryTest {

    /** DownloadController puts the entry in a "download_music" intent; EveDownloadService reads it back. */
    @Test
    public void downloadIntentCarriesWhatTheServiceAndTheJobRead() {
        // The values avoid zero, false and null wherever a field is set, so a lost field cannot
        // pass by being equal to its default.
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = "1024";
        entry.title = "Song";
        entry.artist = "Singer";
        entry.url = "http://127.0.0.1/files/1024.mp3";
        entry.contentType = 4;
        entry.price = 200;
        entry.flags = 0x101;
        entry.childIds = new long[] { 7L, 9L };
        entry.note = "n";
        entry.type = "song";
        entry.kind = "category";
        entry.key = "sqb_hot";
        entry.page = 2;
        entry.hasMore = true;
        entry.categoryType = 1;
        entry.opMusicId = "op";
        entry.localRingKey = "enc";
        entry.musicProvider = 3;
        entry.flagged = true;
        Intent intent = new Intent("download_music").putExtra("entry", entry);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // setDataPosition(0) rewinds the parcel; without it, createFromParcel would start reading
        // at the end of the written data.
        parcel.setDataPosition(0);
        // A new Intent is built from the parcel, so the entry returned here was unparcelled rather
        // than taken from the original object.
        EveCategoryEntry got = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("entry");
        parcel.recycle();

        assertEquals("1024", got.getSongId());
        assertEquals("Song", got.getTitle());
        assertEquals("Singer", got.artist);
        assertEquals("http://127.0.0.1/files/1024.mp3", got.url);
        assertEquals(4, got.getContentType());
        assertEquals(200, got.price);
        assertEquals(0x101, got.flags);
        // assertArrayEquals compares the elements of childIds, not the array references.
        assertArrayEquals(new long[] { 7L, 9L }, got.childIds);
        assertEquals("n", got.note);
        assertEquals("song", got.getType());
        assertEquals("category", got.getKind());
        assertEquals("sqb_hot", got.getKey());
        assertEquals(2, got.getPage());
        assertTrue(got.hasMore);
        assertEquals(1, got.categoryType);
        assertEquals("op", got.opMusicId);
        assertEquals("enc", got.localRingKey);
        assertEquals(3, got.musicProvider);
        assertTrue(got.flagged);
    }
}
