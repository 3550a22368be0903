/*
 * Syncs ringtones on a background thread, then on the UI thread starts QueueCheckTask and, when
 * AppCore.flagV is set, initialises the ring box rings. Both follow-up steps therefore run only
 * after the sync has finished.
 */
package com.pelrorel.hmusic;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrorel.hmusic.ringbox.RingBoxManager;

final class MediaScanTask extends AsyncTask {
    final AppCore app;

    MediaScanTask(AppCore app, byte b) {
        this(app);
    }

    private MediaScanTask(AppCore app) {
        this.app = app;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        Log.i(AppCore.TAG, "ScanMeiaTask...");
        AppCore.syncRingtones();
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        new QueueCheckTask(app, (byte) 0).execute(new Void[0]);
        if (AppCore.flagV) {
            RingBoxManager.getInstance(AppCore.app).initRings();
        }
        super.onPostExecute(bool);
    }
}
