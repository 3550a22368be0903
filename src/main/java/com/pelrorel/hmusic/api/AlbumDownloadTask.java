/*
 * Downloads the full-track file for a RingtoneController on a background thread while a
 * non-cancelable progress dialog is shown, then registers the file with the media scanner and the
 * ringtone store. onPreExecute builds and shows the dialog and doInBackground runs downloadAlbum.
 * AlbumDownloadListener feeds byte counts back through updateProgress to onProgressUpdate, and
 * onPostExecute closes the dialog and records the result. The item's wrapper or entry is locked
 * for the download and unlocked at the end whatever the outcome, and a "download_finished"
 * broadcast carrying the item title follows every run.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.http.DownloadListener;
import com.pelrorel.hmusic.api.http.HttpCaller;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.MessageToast;

final class AlbumDownloadTask extends AsyncTask<Activity, Integer, Boolean> {

    private DownloadProgressDialog progressDialog;
    final RingtoneController ringItem;
    /**
     * Replaced by the first execute argument once the background work starts. It is then used for
     * the scanner connection, resources, toasts and the broadcast.
     */
    Activity activity;

    public AlbumDownloadTask(RingtoneController ringtoneController,
            Activity albumPlayer) {
        super();
        this.ringItem = ringtoneController;
        activity = albumPlayer;
    }

    private Boolean downloadAlbum(Activity... params) {

        activity = params[0];
        // Appending "(全曲)" means the full track is passed a different name from the one
        // RingDownloadTask uses for the same item.
        final String path = String.valueOf(ringItem.name) + "(全曲)";
        ringItem.destinationFile = MusicFileUtils.buildTrackPathNoFallback(path,
                ringItem.fileKey, MusicFileUtils.getFileExtension(ringItem.pendingPath));
        boolean success = false;
        int fileLength = (int) MusicFileUtils.fileLength(ringItem.destinationFile);
        // A file already on disk larger than 100 KiB (102400 bytes) counts as downloaded, and the
        // network is skipped. For example, a 50000-byte leftover is fetched again.
        if (fileLength > 100 * 1024) {
            success = true;
        }
        // With no usable file and no pendingPath there is nothing to fetch, so the task reports
        // failure.
        if (success || ringItem.pendingPath != null) {
            final DownloadListener listener = new AlbumDownloadListener(this);

            if (!success) {
                DebugLog.logDebug("EveCailing",
                        "downloadMusicTask begin downloading ring file");
                // Locking the wrapper, or else the entry, marks the download as active. The
                // listener's isCancelled reads this flag, so it must be set before the transfer
                // starts.
                if (ringItem.wrapper != null) {
                    ringItem.wrapper.locked = true;
                } else if (ringItem.entry != null) {
                    ringItem.entry.locked = true;
                }
                final int bufferSize = 100 * 1024;
                // Blocks this background thread until the transfer ends, using a 100 KiB buffer,
                // while the listener reports progress and checks the lock.
                success = HttpCaller.downloadFileBuffered(ringItem.pendingPath,
                        ringItem.destinationFile, true, bufferSize, listener);
            }
            if (success) {
                //save to media store
                final String filePath = ringItem.destinationFile;
                // Resetting lastId to -1 lets the loop below wait until the scan client sets
                // another value.
                ringItem.lastId = -1;
                // The scan client and the scanner connection are created once per item and reused
                // on later downloads; only the path changes.
                if (ringItem.scanTask == null) {
                    ringItem.scanTask = new MediaScanClient(ringItem, (byte) 0);
                }
                if (ringItem.mediaScanner == null) {
                    ringItem.mediaScanner = new MediaScannerConnection(
                            activity, ringItem.scanTask);
                }
                ringItem.scanTask.setPath(filePath);
                ringItem.mediaScanner.connect();

                // Polls every 200 ms for at most about 5 seconds, roughly 25 checks. An interrupt
                // is printed and does not end the wait.
                final long startTime = System.currentTimeMillis();
                while (ringItem.lastId == -1) {
                    if (System.currentTimeMillis() - startTime > 5000) {
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The result stays true even when the wait times out, because the downloaded file
                // is already in place.
                success = true;
            }
        } else {
            success = false;
        }

        return success;

    }

    /**
     * Called from the download thread. publishProgress hands the pair, first value first, to
     * onProgressUpdate on the UI thread.
     */
    public final void updateProgress(int max, int process) {
        publishProgress(new Integer[] {
                max, process
        });
    }

    @Override
    public final Boolean doInBackground(Activity... params) {
        return downloadAlbum(params);
    }

    @Override
    public final void onPostExecute(Boolean result) {
    	// progressDialog was created in onPreExecute, which AsyncTask runs before the background
    	// work.
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
        ringItem.downloading = false;
        if (result) {
            // An existing ringWrapper is kept as is. Otherwise one is built either from the entry,
            // copying its duration, or from the item's name and fileKey.
            if (ringItem.ringWrapper == null) {
                if (ringItem.entry != null) {
                    ringItem.ringWrapper = new RingWrapper(ringItem.entry);
                    ringItem.ringWrapper.duration = ringItem.entry.duration;
                } else {
                    ringItem.ringWrapper = new RingWrapper();
                    ringItem.ringWrapper.title = ringItem.name;
                    ringItem.ringWrapper.artist = ringItem.fileKey;
                    
                }
                ringItem.ringWrapper.filePath = ringItem.destinationFile;
                Uri newUri = PlayerManager.insertRingtone(activity,
                		ringItem.ringWrapper);
                // When the insert returns a URI, the wrapper is reloaded from it, so the saved
                // song carries the stored record. A null URI keeps the wrapper built here.
                if (newUri != null) {
                    ringItem.ringWrapper = PlayerManager.getRingFromUri(
                            AppCore.getApplication(), newUri);
                }
            }
            ringItem.saveDownloadedSong(ringItem.ringWrapper);
        } else {
            MessageToast.makeText(activity,
                    "下载全曲\"" + ringItem.name + "(全曲)"
                            + "\"失败，请检查网络重试或稍后重试!", Toast.LENGTH_LONG).show();

        }
        // Unlocks on success and failure alike, matching the lock taken before the download.
        if (ringItem.wrapper != null) {
            ringItem.wrapper.locked = false;
        } else if (ringItem.entry != null) {
            ringItem.entry.locked = false;
        }
        Intent i = new Intent();
       	i.setAction("download_finished");
       	i.putExtra("download_finished", ringItem.title);
       	activity.sendBroadcast(i);

    }

    @Override
    public final void onPreExecute() {

        String fileName = String.valueOf(ringItem.name) + "(全曲)";
        String operation = activity.getResources().getString(
                AppCore.stringIdOf("option_item_download_song"));
        // When insertSim equals 1 and forceRefresh is set, the title gets a SIM label:
        // defaultRingType 0 picks the first SIM string, and any other value picks the second.
        if ((UserInfoManager.insertSim == 1)
        		&& (UserInfoManager.forceRefresh)) {
            final Resources res = activity.getResources();
            if (ringItem.defaultRingType== 0) {
                operation += res
                        .getString(AppCore.stringIdOf("string_simple_sim1"));
            } else {
                operation += res
                        .getString(AppCore.stringIdOf("string_simple_sim2"));
            }
        }
        String infomation = String.format(activity.getResources()
                .getString(AppCore.stringIdOf("downloading_hint")), fileName);
        progressDialog = new DownloadProgressDialog(ringItem,
        		activity, operation, infomation);
        // The user cannot dismiss the dialog. It starts at 0 of 0, and onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.updateProgress(0, 0);
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        // values[0] and values[1] arrive in the order updateProgress published them.
        progressDialog.updateProgress(values[0], values[1]);
        super.onProgressUpdate(values);
    }

}
