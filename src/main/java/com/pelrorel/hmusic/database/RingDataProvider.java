package com.pelrorel.hmusic.database;

import android.database.DataSetObservable;
import android.os.Handler;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.media.RingWrapper;

import java.util.ArrayList;

/**
 * Abstract ring catalogue; subclasses store the data, and this class only delivers change notices.
 */
public abstract class RingDataProvider {

    final DataSetObservable observable;
    /**
     * The Handler binds to the looper of the constructing thread, so providers must be built on a
     * looper thread, usually the main one.
     */
    private Handler handler = new Handler();

    public RingDataProvider() {
        observable = new DataSetObservable();
    }

    public abstract ArrayList getRecent();

    public abstract void reload();

    public abstract long getIdByName(String name);

    public abstract RingWrapper getRingByName(String name);

    public abstract boolean hasData();

    public abstract ArrayList getCategories();

    public abstract ArrayList getAll();

    public abstract ArrayList queryByName(String query);

    public abstract ArrayList getFavorites();

    public abstract boolean isFavorite(RingWrapper ring);

    public abstract boolean addSongList(DownloadJob job);

    public abstract void updateSongList(DownloadJob job);

    public abstract void insertSongList(DownloadJob job);

    public abstract void deleteSongList(DownloadJob job);

    public abstract boolean removeSongList(DownloadJob job);

    public abstract ArrayList getDownloaded();

    public abstract RingWrapper findRingByTitle(String title);

    public abstract void addCategory(EveCategoryEntry category);

    public abstract ArrayList getRingsByCategory(long categoryId);

    /**
     * Observers run later on the handler thread, never inside this call, so it can be made from
     * any thread.
     */
    public final void notifyDataChanged() {
        Runnable notifyTask = new NotifyChangeTask(this);
        handler.post(notifyTask);
    }

    public abstract void clear();

    public abstract void addRing(RingWrapper ring);

    public abstract void addRings(ArrayList rings);

    public abstract int size();

    public abstract void updateRing(RingWrapper ring);

    public abstract void deleteRing(RingWrapper ring);

    public abstract void addFavorite(RingWrapper ring);

    public abstract void setRingFavorite(RingWrapper ring, boolean isFavorite);

    public abstract void removeRing(RingWrapper ring);

    public abstract void deleteById(long id);

    public abstract void removeById(long id);
}
