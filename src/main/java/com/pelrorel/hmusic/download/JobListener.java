/*
 * Callbacks that a DownloadJob fires on progress, completion, state reports and failure.
 */
package com.pelrorel.hmusic.download;

public interface JobListener {

    void onProgress();

    void onCompleted(DownloadJob mJob);

    void onStateChanged();

    void onFailed();
}
