/*
 * Abstract store for rings and contact ids; subclasses supply scanning, ring queries, download-job
 * and theme-job persistence, favorites and ring-box entries. Its only concrete behavior is change
 * notification. notifyDataChanged posts a NotifyChangeTask to a Handler, and that task calls
 * notifyChanged on the shared DataSetObservable on the Handler's thread.
 */
package com.pelrorel.hmusic.database;

import android.database.DataSetObservable;
import android.os.Handler;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.media.RingWrapper;

import java.util.ArrayList;

public abstract class RingDataProvider {

    /**
     * Package-private so that NotifyChangeTask can reach it.
     */
    final DataSetObservable observable;
    /**
     * new Handler() binds to the Looper of the constructing thread, so a subclass must be built on
     * a thread that has a Looper, and every notification runs on that thread.
     */
    private Handler handler = new Handler();

    public RingDataProvider() {
        observable = new DataSetObservable();
    }

    public abstract ArrayList getRecent();

    public abstract void finishScan();

    public abstract long getIdByName(String name);

    public abstract RingWrapper getRingByName(String name);

    public abstract boolean isScanning();

    public abstract ArrayList getDownloadDirRings();

    public abstract ArrayList getLocalRings();

    public abstract ArrayList queryLocalRings(String whereClause);

    public abstract ArrayList getFavorites();

    public abstract boolean markDownloaded(RingWrapper ring);

    public abstract boolean saveDownloadJob(DownloadJob job);

    public abstract void updateDownloadJob(DownloadJob job);

    public abstract void deleteDownloadJob(DownloadJob job);

    public abstract void updateThemeDownloadJob(DownloadJob job);

    public abstract boolean saveThemeDownloadJob(DownloadJob job);

    public abstract ArrayList getRingBoxRings();

    public abstract RingWrapper findRingByOnlineSongId(String title);

    public abstract void removeOnlineFavorite(EveCategoryEntry category);

    public abstract ArrayList getDownloadDirRingsByDuration(long categoryId);

    /**
     * Callable from any thread; observers are notified later through the posted task, never inside
     * this call.
     */
    public final void notifyDataChanged() {
        Runnable notifyTask = new NotifyChangeTask(this);
        handler.post(notifyTask);
    }

    public abstract void startScan();

    public abstract void addRing(RingWrapper ring);

    public abstract void addRings(ArrayList rings);

    public abstract int deleteAllRings();

    public abstract void addRingBoxRing(RingWrapper ring);

    public abstract void updateRing(RingWrapper ring);

    public abstract void removeRingBoxRing(RingWrapper ring);

    public abstract void hideOrDeleteRing(RingWrapper ring, boolean deleteFile);

    public abstract void updateRingBoxRing(RingWrapper ring);

    public abstract void deleteContact(long id);

    public abstract void addContact(long id);
}
