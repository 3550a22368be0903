/*
 * Registers a downloaded or existing ring file with the Android media store and with the app's
 * database. scanAndResolve asks MediaScannerConnection to scan filePath and polls until
 * MediaScanClient reports a media id or 5 seconds pass. It then falls back to a path lookup, and
 * finally to inserting a new media entry built from the job. saveToDatabase fills the title,
 * artist, sort key and online fields from the job, and stores the row.
 */
package com.pelrorel.hmusic.download;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PinyinManager;
import com.pelrorel.hmusic.util.PinyinToken;
import com.pelrorel.hmusic.util.PlayerManager;

import java.util.ArrayList;

public final class RingFileSaver {

    private String filePath = null;
    /**
     * Stays -1 until MediaScanClient sets it from the scan callback; the polling loop in
     * scanAndResolve watches it.
     */
    long scannedId = -1L;
    private MediaScanClient scanClient;
    MediaScannerConnection scanner;
    /**
     * Filled by the scan callback or by the fallbacks in scanAndResolve. It stays null only when
     * every lookup fails and job is null.
     */
    public RingWrapper ringWrapper = null;

    public DownloadJob job;

    public RingFileSaver(String savedFile, DownloadJob downloadJob) {
        this.filePath = savedFile;
        job = downloadJob;
    }

    public final void saveToDatabase(RingWrapper ring)
    {
        String TAG = "EveMediaScanner";
        Log.d(TAG, "saveDownloadedFile");
        AppCore app = AppCore.getInstance();
        String ring_title = job.groupName;
        ring.artist = job.ringId;

        // A theme ring takes its title and artist from the current entry instead of groupName and
        // ringId.
        if(job.jobType == DownloadJob.JOBTYPE_RINGTONETHEME) {
            // change track title for a music pack
            if (job.themeType == 0) {
                ring_title = job.primaryEntry.title;
                ring.artist = job.primaryEntry.artist;
            } else if (job.themeType == 1) {
                ring_title = job.secondaryEntry.title;
                ring.artist = job.secondaryEntry.artist;
            } else if (job.themeType == 2) {
                ring_title = job.tertiaryEntry.title;
                ring.artist = job.tertiaryEntry.artist;
            }
        }

        ring.onlineFlag = 2;
        ring.onlineSongId = job.songId;
        ring.title = ring_title;


        // The sort key joins each token's target for the title, in order.
        ArrayList<PinyinToken> tokens = PinyinManager.create().load(ring.title);
        ring.sortKey = "";
        for (PinyinToken token : tokens) {
            ring.sortKey += token.target;
        }
        ring.dateAdded = System.currentTimeMillis();

        RingDataProvider provider = app.getStorage();
        // A rowId of -1 means no row exists, so the ring is inserted and its new id read back. An
        // existing row is saved again only when duration is above 0.
        ring.rowId = provider.getIdByName(ring.filePath);
        if(ring.rowId == -1L){

            provider.addRing(ring);
            ring.rowId = provider.getIdByName(ring.filePath);

        }else if(ring.duration > 0){

            provider.addRingBoxRing(ring);
        }

        provider.markDownloaded(ring);

        // The literal 1 is JOBTYPE_RINGTONETHEME. The job row goes for non-theme jobs and for the
        // third theme ring.
        if (job.jobType != 1 || job.themeType == 2)
        {
            provider.deleteDownloadJob(job);
        }
    }


    public final void startScan()
    {
        // Runs scanAndResolve and then saveToDatabase through ScanAndSaveTask, off the calling
        // thread.
        new ScanAndSaveTask(this, (byte)0).execute(new Void[0]);
    }

    /**
     * Blocks for up to about 5 seconds; DownloadTask and ScanAndSaveTask call it from
     * doInBackground. The client and the connection are made once and reused by later calls on the
     * same saver.
     */
    public final void scanAndResolve() {

        String path = filePath;

        scannedId = -1L;
        if (scanClient == null)
        {
            scanClient = new MediaScanClient(this, (byte)0);
        }
        if (scanner == null)
        {
            scanner = new MediaScannerConnection(AppCore.getApplication(), scanClient);
        }

        scanClient.setPath(path);
        scanner.connect();

        // wait up to 5 seconds for the scan result
        long currentTime = System.currentTimeMillis();
        long scanTimeOffset;
        do
        {
            // Checks every 200 ms and stops once the callback sets scannedId or more than 5000 ms
            // have passed, so there are about 25 sleeps at most.
            if (scannedId != -1L)
            {
                break;
            }

            scanTimeOffset = System.currentTimeMillis() - currentTime;
            if (scanTimeOffset > 5000L)
            {
                break;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } while (true);

        // The connection is still open when the scan never completed within the wait.
        if (scanner.isConnected())
        {
            scanner.disconnect();
        }

        if (ringWrapper == null)
        {
            ringWrapper = PlayerManager.findRingByPath(AppCore.getApplication(), filePath);
        }

        // As a last resort, a new media entry built from the job is inserted at filePath and read
        // back from the returned URI. If the insert gives no URI, the unsaved wrapper is kept.
        if (ringWrapper == null && job != null)
        {
            ringWrapper = new RingWrapper(job);
            ringWrapper.filePath = filePath;
            Uri scanUri = PlayerManager.insertRingtone(AppCore.getApplication(), ringWrapper);
            if (scanUri != null)
                ringWrapper = PlayerManager.getRingFromUri(AppCore.getApplication(), scanUri);
        }

    }


}
