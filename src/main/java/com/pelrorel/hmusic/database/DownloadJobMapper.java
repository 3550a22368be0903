/*
 * Translates a DownloadJob to and from a row of the tb_download table. toContentValues writes
 * sixteen columns, several under names that differ from the field they hold. fromCursor reads the
 * same columns back by name into a new job. RingtoneDatabase uses toContentValues in its save and
 * update calls and fromCursor when it loads jobs.
 */
package com.pelrorel.hmusic.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelrorel.hmusic.download.DownloadJob;

public final class DownloadJobMapper extends RingDataBase {
    /**
     * The job's startTime becomes jobid, the table's primary key, so two jobs with the same
     * startTime map to the same key. groupName is stored as title and ringId as subtitle, and
     * saveThemeDownloadJob matches theme jobs on title.
     */
    public static ContentValues toContentValues(DownloadJob ringDownloadTaskInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("jobid", Long.valueOf(ringDownloadTaskInfo.startTime));
        contentValues.put("musicid", ringDownloadTaskInfo.songId);
        contentValues.put("title", ringDownloadTaskInfo.groupName);
        contentValues.put("subtitle", ringDownloadTaskInfo.ringId);
        contentValues.put("opmusicid", ringDownloadTaskInfo.opMusicId);
        contentValues.put("encryptmusicid", ringDownloadTaskInfo.localRingKey);
        contentValues.put("musicprovider", Integer.valueOf(ringDownloadTaskInfo.musicProvider));
        // The boolean is stored as 1 or 0 because the column is INTEGER, and fromCursor turns only
        // 1 back into true.
        contentValues.put("yyglistenres", Integer.valueOf(ringDownloadTaskInfo.isTheme ? 1 : 0));
        contentValues.put("filetype", Integer.valueOf(ringDownloadTaskInfo.jobType));
        contentValues.put("filetypename", ringDownloadTaskInfo.ringTitle);
        contentValues.put("downurl", ringDownloadTaskInfo.ringStreamUrl);
        contentValues.put("destinationringfile", ringDownloadTaskInfo.destinationFile);
        contentValues.put("themeringid", ringDownloadTaskInfo.primaryId);
        contentValues.put("themenotifyid", ringDownloadTaskInfo.secondaryId);
        contentValues.put("themealarmid", ringDownloadTaskInfo.tertiaryId);
        contentValues.put("themetypedownloading", Integer.valueOf(ringDownloadTaskInfo.themeType));
        return contentValues;
    }

    public static DownloadJob fromCursor(Cursor cursor) {
        // Indexes are looked up by name, so the cursor's column order does not matter, but the
        // cursor has to contain all sixteen columns.
        int columnIndex = cursor.getColumnIndex("jobid");
        int columnIndex2 = cursor.getColumnIndex("musicid");
        int columnIndex3 = cursor.getColumnIndex("title");
        int columnIndex4 = cursor.getColumnIndex("subtitle");
        int columnIndex5 = cursor.getColumnIndex("opmusicid");
        int columnIndex6 = cursor.getColumnIndex("encryptmusicid");
        int columnIndex7 = cursor.getColumnIndex("musicprovider");
        int columnIndex8 = cursor.getColumnIndex("yyglistenres");
        int columnIndex9 = cursor.getColumnIndex("filetype");
        int columnIndex10 = cursor.getColumnIndex("filetypename");
        int columnIndex11 = cursor.getColumnIndex("downurl");
        int columnIndex12 = cursor.getColumnIndex("destinationringfile");
        int columnIndex13 = cursor.getColumnIndex("themeringid");
        int columnIndex14 = cursor.getColumnIndex("themenotifyid");
        int columnIndex15 = cursor.getColumnIndex("themealarmid");
        int columnIndex16 = cursor.getColumnIndex("themetypedownloading");
        DownloadJob ringDownloadTaskInfo = new DownloadJob(cursor.getString(columnIndex2),
                cursor.getString(columnIndex3), cursor.getString(columnIndex4), cursor.getString(columnIndex5),
                cursor.getString(columnIndex6), cursor.getInt(columnIndex7), cursor.getInt(columnIndex8) == 1,
                cursor.getInt(columnIndex9), cursor.getString(columnIndex10), cursor.getString(columnIndex11),
                cursor.getString(columnIndex12), cursor.getString(columnIndex13), cursor.getString(columnIndex14),
                cursor.getString(columnIndex15), cursor.getInt(columnIndex16));
        // jobid is not a constructor argument, so startTime is set after construction from the
        // stored key.
        ringDownloadTaskInfo.startTime = cursor.getLong(columnIndex);
        return ringDownloadTaskInfo;
    }
}
