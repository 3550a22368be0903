/*
 * When run, polls every 300 ms while an online song plays from a partially downloaded file. Once
 * the position nears extraLong, the end of the downloaded span, it either stops playback or
 * reports failure. It exits when playingSong is null, extraFlag is false, extraInt is 0 or the
 * position is -1. sourceIndex is read from the song it was built with. After it sets extraInt to
 * 1, DownloadCallback2 restarts playback once enough data arrives.
 */
package com.pelrorel.hmusic.service;

import android.util.Log;

import com.pelrorel.hmusic.media.RingWrapper;

public final class PlayProgressMonitor implements Runnable {
	
	final MediaPlaybackService service;
	
	RingWrapper song;
	
	public PlayProgressMonitor (MediaPlaybackService service, RingWrapper song) {
		
		this.service = service;
		this.song = song;
	}
		
    public final void run() {
        try {
            while(true) {
                // The sleep comes before every check, including the first; an interrupt ends the
                // monitor through the catch.
                Thread.sleep(300);
                final  RingWrapper playingSong = service.playingSong;
            	if(playingSong == null || !playingSong.extraFlag || playingSong.extraInt == 0) {
                    return;
                }
            	final long position = service.getPosition();
            	if(position == -1) {
            		return ;
            	}
            	// playback has reached the end of the downloaded part
            	if(playingSong.extraInt == 2 && playingSong.extraLong > 0 && position > playingSong.extraLong - 1000) {
	        		// The check fires within 1000 ms of extraLong; for example, extraLong 62500
	        		// fires at position 61501. With sourceIndex 2 the song is marked failed and
	        		// message 11 is sent with no obj. Otherwise playback stops and extraInt 1
	        		// waits for more data.
	        		if(song.sourceIndex == 2) {
	        			Log.i("MediaPlaybackService", "listenPlayProgress stop");
		        		service.markSongFailed(false, song.extraText);
		        		service.eventHandler.sendEmptyMessage(11);
	        		} else {
	        			Log.i("MediaPlaybackService", "listenPlayProgress pause");
	        			service.stop();
		                playingSong.extraInt = 1;
	        		}
		            return ;
            	} else if(playingSong.extraInt == 0) {
            		return ;
            	}
            }
        } catch (InterruptedException e) {
            Log.e("MediaPlaybackService", "MonitorPlayProgressThread," + e.getLocalizedMessage());
        }
    }
}
