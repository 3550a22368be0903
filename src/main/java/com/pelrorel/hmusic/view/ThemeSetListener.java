/*
 * Forwards DownloadJob callbacks to the detail view's handler. A state change becomes message 2
 * and completion becomes message 3, each replacing any copy still queued. Progress and failure
 * callbacks do nothing.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobListener;

final class ThemeSetListener implements JobListener {
    final ThemeDetailView owner;

    ThemeSetListener(ThemeDetailView detailView) {
        this.owner = detailView;
    }

    public final void onProgress() {
    }

    public final void onCompleted(DownloadJob finishedJob) {
        // Removing first collapses repeated events, so the handler acts once per pending
        // completion.
        owner.handler.removeMessages(3);
        owner.handler.sendEmptyMessage(3);
    }

    public final void onStateChanged() {
        owner.handler.removeMessages(2);
        owner.handler.sendEmptyMessage(2);
    }

    public final void onFailed() {
    }
}
