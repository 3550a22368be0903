/*
 * Relays HttpCaller download events for an AlbumDownloadTask back to that task and its shared
 * RingtoneController. Progress counts go to the task's dialog. A failure clears the lock the task
 * set before downloading, and the downloader polls that same lock through isCancelled to learn
 * whether to stop. When a download finishes, the listener may place a ring-back order through
 * ToneService, choosing the order type from the item's source name.
 */
package com.pelrorel.hmusic.api;

import com.pelrorel.hmusic.api.http.DownloadListener;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.util.DebugLog;

final class AlbumDownloadListener implements DownloadListener {

    /**
     * The task's ringItem holds the lock flags and the order data that every callback reads.
     */
    final AlbumDownloadTask task;

    AlbumDownloadListener(AlbumDownloadTask task) {
        this.task = task;
    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#onCancelled()
     */
    @Override
    public final void onCancelled() {
        DebugLog.logDebug("EveCailing", "downloadMusicTask download is cancelled");
    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#onFailed()
     */
    @Override
    public final void onFailed() {
        // Clears whichever flag the task set, the wrapper before the entry, so a later isCancelled
        // call reports true.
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
        // An order is placed only when the local-downloader flag is set, sourceFile and sourceName
        // are present, and orderCode is not negative. A sourceName of "00" sends type 4, "20"
        // sends type 40, "11" sends type 41, and any other name places no order.
        if (task.ringItem.useLocalDownloader && task.ringItem.sourceFile != null
                && task.ringItem.sourceName != null && task.ringItem.orderCode >= 0) {

            ToneService api = new MusicApiImpl();
            if (task.ringItem.sourceName.equals("00")){
                api.orderCrbt(
                		task.ringItem.title,
                        null, null, 4,
                        task.ringItem.orderCode, null, -1,
                        null);
            }
            if (task.ringItem.sourceName.equals("20")) {
                api.orderCrbt(
                		task.ringItem.title,
                        null, null, 40,
                        task.ringItem.orderCode, null, -1,
                        null);
            } else if (task.ringItem.sourceName.equals("11")) {
                api.orderCrbt(
                		task.ringItem.title, null,
                        null, 41, task.ringItem.orderCode, null, -1,
                        null);
            }
        }

    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#isCancelled()
     */
    @Override
    public final boolean isCancelled() {
        // Reports cancelled when a present wrapper is unlocked or a present entry is unlocked.
        // With neither present, the download is never cancelled.
        return ((task.ringItem.wrapper != null) && (!task.ringItem.wrapper.locked))
                || ((task.ringItem.entry != null) && (!task.ringItem.entry.locked));
    }

    /**
     * @see com.pelrorel.hmusic.api.http.DownloadListener#onProgress(int, int, java.lang.String)
     */
    @Override
    public final void onProgress(int downloadedBytes, int totalBytes, String msg) {
        // Passes the two counts on in the order received. The task republishes them to the UI
        // thread.
        task.updateProgress(downloadedBytes, totalBytes);
    }
}
