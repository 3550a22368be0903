/*
 * Turns download-queue requests into Intents for EveDownloadService and lists the current jobs
 * from app.ringList. addEntry checks the job count, mounted storage and free space in that order.
 * It shows a toast at the first check that fails and starts the service only if all three pass.
 * The stop, start and remove requests carry the job's startTime under the entry extra, so the
 * service must find jobs by that value.
 */
package com.pelrorel.hmusic;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.service.EveDownloadService;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobRegistry;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;

public final class DownloadController implements JobRegistry {
    final AppCore app;

    public DownloadController(AppCore app) {
        this.app = app;
    }

    @Override
    public final ArrayList getJobs() {
        // A new list holding the same job objects, so adding to or removing from it leaves
        // app.ringList unchanged.
        ArrayList<DownloadJob> jobs = new ArrayList<>();
        jobs.addAll(app.ringList);
        return jobs;
    }

    @Override
    public final void addEntry(EveCategoryEntry entry) {
        Log.d(AppCore.TAG, "addToDownloadQueue");
        // With 15 jobs listed the request is refused; with 14 it goes on to the service. A null
        // list skips this check.
        if ((app.ringList != null) && (app.ringList.size() >= 15)) {
            MessageToast.makeText(AppCore.getApplication(), AppCore.getApplication().getString
                    (AppCore.stringIdOf("downloading_upper_limit"), Integer.valueOf(15)), 0).show();

            return;
        }
        if (!MusicFileUtils.isSdCardMounted()) {
            MessageToast.makeText(AppCore.getApplication(),
                    AppCore.stringIdOf("playback_miss_sd_card"), 0).show();
            return;
        }
        // The threshold is 10 in whatever units getAvailableSpaceMb returns; a reading of 9
        // refuses the entry.
        if (MusicFileUtils.getAvailableSpaceMb() < 10L) {
            MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("message_storage_is_full"), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Intent downIntent = new Intent();
        downIntent.setClass(AppCore.getApplication(), EveDownloadService.class);
        downIntent.setAction("download_music");

        // startService starts the service when needed and delivers this Intent, so the download
        // begins only after this method returns.
        downIntent.putExtra("entry", entry);
        AppCore.getApplication().startService(downIntent);
    }

    @Override
    public final void addJob(DownloadJob job) {
        Log.d(AppCore.TAG, "ReomveDownloadJob");
        // Asks the service to remove the job whose startTime matches; the stop and start requests
        // below use the same key.
        Intent downIntent = new Intent();
        downIntent.setClass(AppCore.getApplication(), EveDownloadService.class);
        downIntent.setAction("remove_download");
        downIntent.putExtra("entry", job.startTime);
        AppCore.getApplication().startService(downIntent);
    }

    @Override
    public final void removeJob(DownloadJob job) {
        Log.d(AppCore.TAG, "StopDownloadJob");
        Intent downIntent = new Intent();
        downIntent.setClass(AppCore.getApplication(), EveDownloadService.class);
        downIntent.setAction("stop_download");
        downIntent.putExtra("entry", job.startTime);
        AppCore.getApplication().startService(downIntent);
    }

    @Override
    public final void retryJob(DownloadJob job) {
        Log.d(AppCore.TAG, "StartDownloadJob");
        Intent downIntent = new Intent();
        downIntent.setClass(AppCore.getApplication(), EveDownloadService.class);
        downIntent.setAction("start_download");
        downIntent.putExtra("entry", job.startTime);
        AppCore.getApplication().startService(downIntent);
    }
}
