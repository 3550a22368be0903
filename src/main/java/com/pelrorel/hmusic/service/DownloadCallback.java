package com.pelrorel.hmusic.service;

import android.content.Intent;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobListener;

/**
 * Listener of every queued job: tells the lists about progress and finished jobs, and frees the
 * single download slot for the next job.
 */
final class DownloadCallback implements JobListener {

    final EveDownloadService service;

    DownloadCallback(EveDownloadService service) {
        this.service = service;
    }

    @Override
    public final void onProgress() {
        // Progress refreshes the lists the same way a state change does.
        onStateChanged();
    }

    @Override
    public final void onCompleted(DownloadJob job) {
        // A finished job leaves the queue, as its tb_download row does.
        AppCore.getInstance().getRingList().remove(job);
        Intent intent = new Intent("download_finished");
        intent.putExtra("download_finished", job.songId);
        service.sendBroadcast(intent);
        // Type 1 jobs also send their group's title in a separate broadcast.
        if (job.getJobType() == 1) {
            service.sendBroadcast(new Intent("download_theme_finished").putExtra("theme_title", job.groupName));
        }
        // The slot is freed only after the broadcasts, so the next job starts once this one is
        // reported.
        service.startNextJob();
    }

    @Override
    public final void onStateChanged() {
        service.sendBroadcast(new Intent("download_downloading"));
    }

    @Override
    public final void onFailed() {
        // A failure frees the slot too, so one failed job does not stall the queue.
        service.startNextJob();
    }
}
