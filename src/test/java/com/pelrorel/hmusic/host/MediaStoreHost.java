package com.pelrorel.hmusic.host;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Host part: the device's media provider, which Robolectric lacks. One audio table in memory,
 * rows addressed by id, and the scanner's scan_file call, which adds the file as a row.
 */
public final class MediaStoreHost extends TableProvider {

    public MediaStoreHost() {
        super("audio", "_id integer primary key, _data text, title text, album text, artist text,"
                + " album_id integer, artist_id integer, duration integer, track integer, mime_type text,"
                + " is_ringtone integer, is_notification integer, is_alarm integer", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    /**
     * Every call is handled as a scan of path, whatever the method.
     */
    @Override
    public Bundle call(String method, String path, Bundle extras) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        // The title is the file name without its last extension, e.g. "Singer - Song1.mp3" gives
        // "Singer - Song1".
        values.put("title", new File(path).getName().replaceFirst("\\.[^.]*$", ""));
        // This is null for an extension the JDK does not know.
        values.put("mime_type", java.net.URLConnection.guessContentTypeFromName(path));
        Bundle out = new Bundle();
        // The new row's uri is returned under EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }
}
