/*
 * Relays HttpCaller download events for a RingDownloadTask back to that task and its
 * RingtoneController, using the item's lock flag as the cancel signal. When a finished download
 * meets the order conditions, it places one ring-back order of type 2 through ToneService.
 */
package com.pelrorel.hmusic.api;

import com.pelrorel.hmusic.api.http.DownloadListener;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.util.DebugLog;

final class RingDownloadListener implements DownloadListener {

    final RingDownloadTask task;

    RingDownloadListener(RingDownloadTask task) {
        this.task = task;
    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#onCancelled()
     */
    @Override
    public final void onCancelled() {
        DebugLog.logDebug("EveCailing", "download is cancelled");
    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#onFailed()
     */
    @Override
    public final void onFailed() {
        // Clears whichever flag the task set, the wrapper before the entry, so isCancelled then
        // reports true.
        if (task.ringItem.wrapper != null) {
            task.ringItem.wrapper.locked = false;
        } else if (task.ringItem.entry != null) {
            task.ringItem.entry.locked = false;
        }
    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#onFinished(int, java.lang.String)
     */
    @Override
    public final void onFinished(int length, String path) {
        // Ordering requires the local-downloader flag, a non-null packageType and ringtoneTag, and
        // a non-negative orderState. orderState is passed on as the order argument.
        if (task.ringItem.useLocalDownloader && task.ringItem.packageType != null
                && task.ringItem.ringtoneTag != null && task.ringItem.orderState >= 0) {

            ToneService api = new MusicApiImpl();

            api.orderCrbt(
            		task.ringItem.title,
            		null, null, 2,
            		task.ringItem.orderState, null, -1,
            		null);
        }

    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#isCancelled()
     */
    @Override
    public final boolean isCancelled() {
        // Reports cancelled when a present wrapper or a present entry is unlocked. With neither
        // present, it is never cancelled.
        return ((task.ringItem.wrapper != null) && (!task.ringItem.wrapper.locked))
                || ((task.ringItem.entry != null) && (!task.ringItem.entry.locked));
    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#onProgress(int, int, java.lang.String)
     */
    @Override
    public final void onProgress(int downloadedBytes, int totalBytes, String msg) {
        // Counts go to the task in the order received.
        task.updateProgress(downloadedBytes, totalBytes);
    }
}
