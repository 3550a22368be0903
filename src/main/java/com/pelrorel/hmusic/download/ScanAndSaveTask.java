/*
 * Runs RingFileSaver's blocking scan on a worker thread. Then, on the UI thread, it saves the
 * resolved ring and broadcasts a "download_finished" intent that carries the job's songId under
 * "entry".
 */
package com.pelrorel.hmusic.download;

import android.content.Intent;
import android.os.AsyncTask;

import com.pelrorel.hmusic.AppCore;

final class ScanAndSaveTask extends AsyncTask {


    final RingFileSaver owner;

    private ScanAndSaveTask(RingFileSaver ringFileSaver)
    {
        this.owner = ringFileSaver;

    }

    @Override
    public final Object doInBackground(Object params[])
    {
        owner.scanAndResolve();
        return Boolean.valueOf(true);
    }

    @Override
    public final void onPostExecute(Object result)
    {
        owner.saveToDatabase(owner.ringWrapper);

        // Broadcast download finished
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("download_finished");
        broadCastIntent.putExtra("entry", owner.job.songId);
        AppCore.getApplication().sendBroadcast(broadCastIntent);
    }

    /**
     * Package-visible constructor used by startScan; the byte argument is ignored.
     */
    ScanAndSaveTask(RingFileSaver ringFileSaver, byte unused) {
        this(ringFileSaver);
    }
}
