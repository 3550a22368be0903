/*
 * Forwards each progress report of the upgrade download to the activity's notification update, and
 * lets the downloader ask the owning task whether it was cancelled; finish, cancel and failure
 * reports are left empty.
 */
package com.pelrorel.hmusic.activity;

import com.pelrorel.hmusic.api.http.DownloadListener;

/**
 * Shows the upgrade package's download progress in the status bar.
 */
final class DownloadProgressListener implements DownloadListener {

    final UpgradeDownloadTask task;

    DownloadProgressListener(UpgradeDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int total, int downloaded, String downloadFileName) {
        EveBaseActivity.updateUpgradeNotification(task.activity, total, downloaded);
    }

    @Override
    public final void onFinished(int total, String downloadFileName) {
    }

    @Override
    public final boolean isCancelled() {
        // Ties the download's cancel state to the owning task's.
        return task.isCancelled();
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onFailed() {
    }
}
