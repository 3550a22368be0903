/*
 * Handles the service's playback events keyed by msg.what: 1 track ended, 2 wake lock release, 3
 * decoder recreated, 5 audio focus, 8 storage ejected, 9 stop and 11 failure toast. These codes
 * are posted by CompletionListener (1, 2), ErrorListener (3), AudioFocusListener (5),
 * ExternalStorageReceiver (8), and DownloadCallback2 and PlayProgressMonitor (11). Case 1 tells a
 * stall in an online song apart from a real end. On a stall it either waits for data or resumes
 * from the grown file; on a real end it advances the track.
 */
package com.pelrorel.hmusic.service;

import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.widget.MessageToast;

final class PlaybackEventHandler extends Handler {
	
    final MediaPlaybackService service;
    
    PlaybackEventHandler (MediaPlaybackService service) {
    	this.service = service;
    }
    
    public final void handleMessage(Message msg) {
        // When debug is on, every message except 6 is logged.
        if (msg.what != 6) {
            if (service.debug) Log.d("MediaPlaybackService", "mEveMediaPlayerHandler.handleMessage " + msg.what);
        }
        
        switch (msg.what) {
            case 2: // release the temporary wake lock
            	service.wakeLock.release();
                break;

            case 1: // track ended
            	if(service.playingSong != null) {
	           		 Log.d("MediaPlaybackService", "mEveMediaPlayerHandler.handleMessage TRACK_ENDED,position=" 
	           				 + service.getPosition() + ",duration=" + service.getDuration() + " mPlayingSong.cacheDuration=" + service.playingSong.extraLong);
	           	}
                // an online song that stopped before its end ran out of cached data
            	final long oldPosition = service.getPosition();
            	// The stall test requires an online song more than 50 ms in and more than 10 s
            	// from its end. For example, with duration 250000 and position 60000: extraLong
            	// 61000 is below 62000, so playback stops with extraInt 1; extraLong 80000 instead
            	// reopens the file at 60000.
            	if(service.playingSong != null 
            			&& service.playingSong.onlineFlag == 1
            			&& oldPosition > 50
            			&& oldPosition + 10000 < service.getDuration()) {
            		if(oldPosition + 2000 > service.playingSong.extraLong) {
            			service.stop();
            			service.playingSong.extraInt = 1;
            		} else {
            			service.setIdle(false);
    		        	service.pendingStart = false;
            			service.setDataSource(service.playingSong.extraText);
            			service.seekTo(oldPosition);
            			service.playingSong.extraInt = 2;
            			service.play();
            		}
            	} else {
            		// A real end, or a song that fails the stall test: the track advances, the
            		// service goes idle, listeners get metachanged and pendingStart is set.
            		service.advanceTrack();
            		service.setIdle(true);
            		service.notifyChange("com.pelrorel.hmusic.metachanged");
			        service.pendingStart = true;
            	}
                break;

            case 3: // the decoder was recreated after an error
            	// Ignored during shutdown. With a song already loaded only pendingStart is set;
            	// reopenSong runs only when playingSong is null.
            	if (!service.shuttingDown) {
            		if (service.playingSong != null) {
            			service.pendingStart = true;
            			break;
            		}
            		service.reopenSong();
            	}
            	break;

            case 9: // stop playing
            	service.stop();
                break;
                
            case 8: // external storage ejected
            	service.onMediaEjected();
                break;

            case 5: // audio focus change, the focus code is in arg1
                switch (msg.arg1) {
	                // On a permanent loss, focus is released only if the service is playing, but
	                // playback always stops.
	                case AudioManager.AUDIOFOCUS_LOSS:
	                    Log.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS");
		                if(service.isPlaying()) {
		                	service.releaseAudioFocus();
		                }
		                service.stop();
		                break;
	
	                case AudioManager.AUDIOFOCUS_GAIN:
	                    Log.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_GAIN");
	                    break;
	
	                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	                    Log.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
	                    // Any pending message 4 is removed before message 7 is queued on the
	                    // service's eventHandler.
	                    service.eventHandler.removeMessages(4);
	                    service.eventHandler.sendEmptyMessage(7);
	                    break;
	                    
	                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
	                    Log.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
	                    // A transient loss marks the service idle without calling stop here.
	                    service.setIdle(true);
                    	break;
	
	                default:
	                    Log.e("MediaPlaybackService", "Unknown audio focus change code");

                }
                break;
            case 11: // playing failed
	        	// Storage is checked first: without mounted external storage, only the SD card
	        	// toast is shown, whatever msg.obj holds.
	        	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        		MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("playback_miss_sd_card"), Toast.LENGTH_SHORT).show();
	        		Log.e("MediaPlaybackService", "play error,the mPlayer is not initialized,the StorageState:" + Environment.getExternalStorageState());
	        		break;
	        	}
	        	// obj is the downloadfiled action from DownloadCallback2.onFailed. A null obj, as
	        	// sent by PlayProgressMonitor, gives the generic failure toast.
	        	final String action = (String)msg.obj;
	        	if("com.pelrorel.hmusic.downloadfiled".equals(action)) {
		        	MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("message_playsong_nonervice"), Toast.LENGTH_SHORT).show();
	        	} else {
		        	MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("playback_song_fail"), Toast.LENGTH_SHORT).show();
		        	Log.e("MediaPlaybackService", "play error:" + "the mPlayer is not initialized");
	        	}
	        	break;
        }
    }
}
