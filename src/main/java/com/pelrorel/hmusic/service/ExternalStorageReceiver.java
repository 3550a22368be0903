/*
 * Reacts to external storage broadcasts. An eject schedules message 8 after 200 ms; a mount
 * cancels it and, if a song is loaded but not playing, reopens the song at savedPosition.
 */
package com.pelrorel.hmusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ExternalStorageReceiver extends BroadcastReceiver {
	
	private final MediaPlaybackService service;

	ExternalStorageReceiver(MediaPlaybackService service) {
		this.service = service;
	}
		
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("MediaPlaybackService", "registerExternalStorageListener.onReceive,action=" + action);
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
        	service.eventHandler.sendEmptyMessageDelayed(8, 200);
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
        	// Because the pending message is removed, an eject followed by a mount within 200 ms
        	// never reaches onMediaEjected.
        	service.eventHandler.removeMessages(8);
        	if(service.playingSong != null && !service.isPlaying()) {
        		service.reopenSong();
        		service.seekTo(service.savedPosition);
        	}
        }
    }
}
