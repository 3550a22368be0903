package com.pelrorel.hmusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Storage, network and clock changes for EveDownloadService: lost storage pauses the running job;
 * otherwise the queue resumes when there is a network and pauses when there is none.
 */
final class DownloadMediaReceiver extends BroadcastReceiver {

    final EveDownloadService service;

    DownloadMediaReceiver(EveDownloadService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions not starting with MEDIA_ (network, clock) are treated like a mount: the queue
        // resumes if downloading is allowed, else pauses.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || !action.startsWith("android.intent.action.MEDIA_")) {
            if (service.canDownload()) {
                service.startNextJob();
            } else {
                service.pauseDownloading(true);
            }
        } else {
            // Every other MEDIA_ action, such as eject, pauses the running job.
            service.pauseDownloading(true);
        }
    }
}
