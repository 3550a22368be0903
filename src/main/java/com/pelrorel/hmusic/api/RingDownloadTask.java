/*
 * Downloads a single ring file for a RingtoneController on a background thread under a
 * non-cancelable progress dialog, then registers it with the media scanner and the ringtone store.
 * Calls follow the AsyncTask order: onPreExecute shows the dialog and doInBackground runs
 * downloadRing. RingDownloadListener reports progress through updateProgress to onProgressUpdate.
 * onPostExecute closes the dialog, saves the ringtone or shows an error, unlocks the item and
 * broadcasts "download_finished" with the item title. The steps match AlbumDownloadTask, but this
 * task uses downloadPath, the plain item name, a smaller existing-file threshold and a default
 * duration.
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

final class RingDownloadTask extends AsyncTask<Activity, Integer, Boolean> {

    private DownloadProgressDialog progressDialog;
    final RingtoneController ringItem;
    
    /**
     * Replaced by the first execute argument in downloadRing.
     */
    Activity activity;

    public RingDownloadTask(RingtoneController ringtoneController,
            Activity albumPlayer) {
        super();
        this.ringItem = ringtoneController;
        activity = albumPlayer;
    }

    private Boolean downloadRing(Activity... params) {
        activity = params[0];
        // The plain item name is used; the full-track task appends "(全曲)", so the two tasks pass
        // different names for the same item.
        final String path = ringItem.name;
        ringItem.destinationFile = MusicFileUtils.buildTrackPathNoFallback(path, ringItem.fileKey,
                MusicFileUtils.getFileExtension(ringItem.downloadPath));
        boolean success = false;
        final int fileLength = (int) MusicFileUtils.fileLength(ringItem.destinationFile);
        // Files over 5 KiB (5120 bytes) count as complete; for example, a 4000-byte leftover is
        // fetched again. Publishing fileLength as both values fills the progress bar at once.
        if (fileLength > 5 * 1024) {
            success = true;
            updateProgress(fileLength, fileLength);
        }
        // Fails when there is no usable file and no downloadPath to fetch from.
        if (success || ringItem.downloadPath != null) {
            final DownloadListener listener = new RingDownloadListener(this);

            if (!success) {
                DebugLog.logDebug("EveCailing", "begin downloading ring file");
                // The lock marks the download as active, and the listener's isCancelled reads it,
                // so it must be set before the transfer.
                if (ringItem.wrapper != null) {
                    ringItem.wrapper.locked = true;
                } else if (ringItem.entry != null) {
                    ringItem.entry.locked = true;
                }
                final int bufferSize = 100 * 1024;
                // Blocks until the transfer ends, using a 100 KiB buffer. The listener reports
                // progress and watches the lock for cancellation.
                success = HttpCaller.downloadFileBuffered(ringItem.downloadPath,
                        ringItem.destinationFile, true, bufferSize, listener);
            }
            if (success) {
                //save to media store
                final String filePath = ringItem.destinationFile;
                // Resetting lastId to -1 lets the loop below wait until the scan client sets
                // another value.
                ringItem.lastId = -1;
                // The scan client and the connection are built once per item and reused; only the
                // path changes between downloads.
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
                // is printed and the wait goes on.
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
                // Success holds even if the wait times out, since the file is already on disk.
                success = true;
            }
        } else {
            success = false;
        }

        return success;

    }

    /**
     * Runs on the download thread. publishProgress delivers the pair to onProgressUpdate on the UI
     * thread in the same order.
     */
    public final void updateProgress(int max, int process) {
        publishProgress(new Integer[] {
                max, process
        });
    }

    @Override
    public final Boolean doInBackground(Activity... params) {
        return downloadRing(params);
    }

    @Override
    public final void onPostExecute(Boolean result) {
    	// progressDialog exists because AsyncTask runs onPreExecute before the background work.
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
        ringItem.downloading = false;
        if (result) {
            // An existing ringWrapper is reused as is. Otherwise one is built either from the
            // entry with its duration, or from the item's name and fileKey.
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
                // A wrapper with no duration gets 48000 when orderType is 1. Other order types
                // keep 0.
                if ((ringItem.ringWrapper.duration == 0)
                        && (ringItem.orderType == 1)) {
                    ringItem.ringWrapper.duration = 48000;
                }
                Uri newUri = PlayerManager.insertRingtone(activity,
                		ringItem.ringWrapper);
                // A returned URI replaces the wrapper with the stored record. A null URI keeps the
                // wrapper built here.
                if (newUri != null) {
                    ringItem.ringWrapper = PlayerManager.getRingFromUri(
                            AppCore.getApplication(), newUri);
                }
            }
            // Only a successful download reaches saveRingtone; the failure branch only shows a
            // toast.
            ringItem.saveRingtone(ringItem.ringWrapper);
        } else {
            MessageToast.makeText(activity,
                    "下载铃声\"" + ringItem.name
                            + "\"失败，请检查网络重试或稍后重试!", Toast.LENGTH_LONG).show();

        }
        // Unlocks after both outcomes, matching the lock taken before the download.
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

        String fileName = ringItem.name;
        String operation = activity.getResources().getString(
                AppCore.stringIdOf("option_item_download"));
        // When insertSim equals 1 and forceRefresh is set, a SIM label is appended:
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
        // The two values arrive in the order updateProgress published them.
        progressDialog.updateProgress(values[0], values[1]);
        super.onProgressUpdate(values);
    }

}
