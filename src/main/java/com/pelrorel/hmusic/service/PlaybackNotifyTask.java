/*
 * Runs in the background to find a play URL for a RingWrapper that has none, then hands the song
 * to the service's playOnlineSong. The result is a Boolean, and false means playback could not
 * start. The task sets service.downloading and calls prepareSong with the song's rowId;
 * onPostExecute and onCancelled both clear the flag and call releaseSong with that rowId. If
 * playingSong changes during the lookup, the task returns true, so no failure is reported for a
 * song no longer playing.
 */
package com.pelrorel.hmusic.service;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.widget.MessageToast;

final class PlaybackNotifyTask extends AsyncTask {
	
	final MediaPlaybackService service;
	
	RingWrapper song = null;
	boolean listenOnly = false;
	String errorMessage = null;
	String songPath = null;
	
    public PlaybackNotifyTask(MediaPlaybackService service) {
    	this.service = service;
        listenOnly = false;
    }
    
    /**
     * Any listenFlag value selects listen-only mode. In that mode a song that already has a url
     * skips the lookup and the field reset and goes straight to playOnlineSong.
     */
    public PlaybackNotifyTask(MediaPlaybackService service, byte listenFlag) {
    	this.service = service;
        this.listenOnly = true;
    }

    public Object doInBackground(Object... params) {
        song = ((RingWrapper[])params)[0];
        if(song == null) {
            return false;
        }
        // songPath keeps extraText as it was at the start; onPostExecute passes it to
        // markSongFailed.
        songPath = song.extraText;
        service.downloading = true;
        service.prepareSong(song.rowId);
        
        if(listenOnly && song.url != null) {
        	return service.playOnlineSong(song);
        }
        // The URL lookup depends on the track: 1 depends on hidden and AppCore.cmmReady, 2 and 3
        // fetch nothing, 4 uses albumName and the rest use onlineSongId. Track 1 with hidden false
        // and cmmReady false leaves url null with no errorMessage, so the task returns false.
        if(song.url == null ) {
        	if(song.track == 1) {
	        	final CmMusicApi cmmApi = new CmMusicApi(service.getApplicationContext());
	            if(song.hidden) {
	            	ToneService musicCaedApi = new MusicApiImpl();
	            	song.url = musicCaedApi.getToneUrl(song.onlineSongId);
	            	// errorMessage is set before the result is known; it is shown only if the task
	            	// ends with false.
	            	errorMessage = "获取铃声试听地址失败";
	            }
	            else if(AppCore.cmmReady) {
	            	song.url = cmmApi.getRingPrelistenUrl(song.artistId);
	            	// Spins, logging on each pass, until the CmMusicApi call reports isFinished.
	            	// The fallback prelisten URL is tried only if the ring URL is still null and a
	            	// song is playing.
	            	while(!cmmApi.isFinished()) {
	                     Log.i("MediaPlaybackService", "DownloadOnlineSongTask getRingListen waiting...");
	                }
	            	if(service.playingSong != null && song.url == null) {
	            		song.url = cmmApi.getPrelistenUrl(song.artistId) ;
	                }
	            	
	            	if(service.playingSong == null || service.playingSong.rowId != song.rowId) {
	            		return true;
	            	}
	            	if(song.url == null) {
	            		if(cmmApi.getReturnMsg() != null) {
	            			errorMessage = cmmApi.getReturnMsg();
	            		} else {
	            			errorMessage = "获取铃声试听地址失败";
	            		}
	            	}
	            }
        	} else if(song.track == 2 || song.track == 3) {
            	// no url is fetched for these track types
        	} else if(song.track == 4) {
            	ToneService musicCaedApi = new MusicApiImpl();
            	song.url = musicCaedApi.getToneUrl(song.albumName);
        	} else {
            	ToneService musicCaedApi = new MusicApiImpl();
            	song.url = musicCaedApi.getToneUrl(song.onlineSongId);
        	}
        	if(service.playingSong == null || service.playingSong.rowId != song.rowId) {
        		return true;
        	}
    		if(song.url == null) {
    			return false;
    		}
        }
        
        if(service.playingSong != null && service.playingSong.rowId == song.rowId) {
	        // The derived fields are reset so that DownloadCallback2 recomputes duration,
	        // extraCount and extraLong. The first-play threshold on this path is 49152 bytes.
	        song.filePath = service.buildFilePath(song);
	    	song.duration = 0;
	    	song.extraLong = 0;
	    	song.extraCount = 0;
	    	song.trackNumber = 1024 * 48;
			return service.playOnlineSong(song);
        }
        return true;
    }
    
    /**
     * Cancellation clears downloading and releases the song without reporting failure.
     */
    public void onCancelled() {
    	service.downloading = false; 
		if(song != null) {
			service.releaseSong(song.rowId);
		}
    }
    
    public void onPostExecute(Object result) {
    	final Boolean ret = (Boolean) result;
    	service.downloading = false;
		if(song != null) {
			service.releaseSong(song.rowId);
		}
        Log.e("MediaPlaybackService", "downloadOnlineSongTask onPostExecute result:" + result);
    	// A null result is treated like true, so no failure is reported.
    	if(ret == null || ret) {
    		return;
    	}
        Log.e("MediaPlaybackService", "downloadOnlineSongTask onPostExecute failed");
        service.markSongFailed(true, songPath);
        // Failure toasts are chosen in order: the lookup's errorMessage, then missing storage,
        // then the no-service message; only the last case also sets the service idle.
        if(errorMessage != null) {
            MessageToast.makeText(AppCore.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
        } else if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		
        	MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("playback_miss_sd_card"), Toast.LENGTH_SHORT).show();
    	} else {
    		service.setIdle(true);
        	MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("message_playsong_nonervice"), Toast.LENGTH_SHORT).show();
    	}
    }
};
