/*
 * Scans the controller's destinationFile into the media store in the background and waits for the
 * result. On the UI thread it then makes sure a RingWrapper exists, saves it, unlocks the item and
 * broadcasts a download_finished intent. It shares the scanner connection, scan client, lastId and
 * ringWrapper with MediaScanClient through the controller, and reuses a connection and client that
 * already exist.
 */
package com.pelrorel.hmusic.api;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

final class MediaScanTask extends AsyncTask {
    
	final RingtoneController owner;
    
    private Boolean scanMedia() {
        String path = owner.destinationFile;
        // lastId is reset to -1 as a sentinel, and the scan client overwrites it with the
        // media-store id when the scan yields a uri.
        owner.lastId = -1L;
        if(owner.scanTask == null)
            owner.scanTask = new MediaScanClient(owner, (byte)0);
        if(owner.mediaScanner == null)
            owner.mediaScanner = new MediaScannerConnection(owner.activity, owner.scanTask);
        owner.scanTask.setPath(path);
        owner.mediaScanner.connect();
        long startTime = System.currentTimeMillis();
        // Wait up to five seconds for the scan result
        while(owner.lastId == -1L && System.currentTimeMillis() - startTime <= 5000L) {
            // Polling every 200 ms gives about 25 checks before the five-second limit. The method
            // returns true whether or not the scan produced an id.
            try {
                Thread.sleep(200L);
            }catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
        // Closes a connection that is still open, for example after a timeout, because the client
        // disconnects by itself only when a scan completes.
        if(owner.mediaScanner.isConnected()) {
            owner.mediaScanner.disconnect();
        }
        return Boolean.valueOf(true);
    }
    
    @Override
    public final Object doInBackground(Object aobj[]) {
    	return scanMedia();
    }
    
    @Override
    public final void onPostExecute(Object obj) {
        MediaScanTask task = this;
        RingtoneController controller = owner;
        // Without a scanned wrapper, one is built from the entry (taking its duration) or from
        // name and fileKey. It is pointed at destinationFile and inserted into the media store,
        // and the inserted row is read back when a uri comes back.
        if(controller.ringWrapper == null) {
            if(owner.entry != null) {
                controller.ringWrapper = new RingWrapper(owner.entry);
                // The cast requires entry to be an EveCategoryEntry at runtime.
                controller.ringWrapper.duration = ((EveCategoryEntry)owner.entry).duration;
            } else {
                controller.ringWrapper = new RingWrapper();
                controller.ringWrapper.title = owner.name;
                controller.ringWrapper.artist = owner.fileKey;
            }
            controller.ringWrapper.filePath = task.owner.destinationFile;
            Uri uri = PlayerManager.insertRingtone(owner.activity, owner.ringWrapper);
            if(uri != null)
                owner.ringWrapper = PlayerManager.getRingFromUri(AppCore.getApplication(), uri);
        }
        task.owner.saveRingtone(owner.ringWrapper);
        // One item is unlocked: the wrapper if present, otherwise the entry.
        if(owner.wrapper != null)
            owner.wrapper.locked = false;
        else
        if(owner.entry != null)
            owner.entry.locked = false;
        Intent intent = new Intent();
        intent.setAction("download_finished");
        // Receivers identify the finished item by the title carried as the extra.
        intent.putExtra("download_finished", owner.title);
        owner.activity.sendBroadcast(intent);
    }

    
	private MediaScanTask(RingtoneController controller) {
		owner = controller;
	}

	MediaScanTask(RingtoneController controller, byte marker){
		this(controller);
	}
}
