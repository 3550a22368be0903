/*
 * Wraps one MediaDecoder for the service and tracks whether it is prepared. Loading a source runs
 * reset, initialize, set source, configure and prepare in that order. CompletionListener and
 * ErrorListener are attached only when loading succeeds, and stop detaches them and resets the
 * decoder. setHandler must be called before playback, because both listeners post to that handler.
 * ErrorListener may replace the player field with a new decoder.
 */
package com.pelrorel.hmusic.service;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pelrorel.hmusic.decoder.DecoderCompletionListener;
import com.pelrorel.hmusic.decoder.DecoderErrorListener;
import com.pelrorel.hmusic.decoder.MediaDecoder;
import com.pelrorel.hmusic.util.PlayerManager;

import java.io.FileDescriptor;

final class MultiPlayer {
	
	final MediaPlaybackService service;
	
    MediaDecoder player;
    Handler handler;
    boolean prepared;
    DecoderCompletionListener completionListener;
    DecoderErrorListener errorListener;
    
    public MultiPlayer(MediaPlaybackService service) {
        this.service = service;
        player = new MediaDecoder();
        prepared = false;
        completionListener = new CompletionListener(this);
        errorListener = new ErrorListener(this);
        player.setContext(service);
    }
    
    /**
     * The decoder takes an int, so msec is narrowed; the requested value is returned, not the
     * decoder's actual position.
     */
    public long seekTo(long msec) {
        player.seekTo((int) msec);
        return msec;
    }

    public void setVolume(float vol) {
     	player.setVolume(vol);
    }
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setDataSourceFd(FileDescriptor fd) {
    	Log.d("MediaPlaybackService", "setDataSource FileDescriptor");
        try {
            player.reset();
            player.initialize();
            // A failing source call is only logged, and configure and prepare still run. prepared
            // ends true only if neither of them throws.
            try {
            	player.setDataSourceFd(fd);
            } catch (Exception ex) {
                Log.e("MediaPlaybackService", "setDataSource,FileDescriptor path:" + ex.getLocalizedMessage());
            }
            player.configure();
            player.prepare();
            
        } catch (Exception ex) {
        
            // The early return also skips attaching the listeners, so a failed load leaves no
            // callbacks and prepared false.
            prepared = false;
            Log.e("MediaPlaybackService", "setDataSource Exception ex=" + ex.getLocalizedMessage());
            return;
        }
       
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        prepared = true;
    }
    
    public void setDataSource(String path) {
    	Log.d("MediaPlaybackService", "setDataSource,path=" + path);
        try {
            player.reset();
            player.initialize();
            try {
            	if (path.startsWith("content://")) {
            		player.setDataSourceUri(service, Uri.parse(path));
            	} else {
            		player.setDataSourcePath(path);
            	}
            } catch (Exception ex) {
                Log.e("MediaPlaybackService", "setDataSource,Exception:" + ex.getLocalizedMessage());
            }
            player.configure();
            player.prepare();
            
        } catch (Exception ex) {
        
            prepared = false;
            Log.e("MediaPlaybackService", "setDataSource IOException ex=" + ex.getLocalizedMessage());
            return;
        }
       
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        prepared = true;
    }
    
    public boolean isInitialized() {
        return prepared;
    }
    
    public void start() {
        // A new Exception records the caller's stack at this point for PlayerManager.log; nothing
        // is thrown.
        PlayerManager.log(new Exception("MultiPlayer.start called"));
        player.start();
    }
    
    public void stop() {
    	// Listeners are cleared before reset and are set again only by the next successful
    	// setDataSource call.
    	player.setOnCompletionListener((DecoderCompletionListener) null);
    	player.setOnErrorListener((DecoderErrorListener) null);
    	player.reset();
        prepared = false;
    }

    public void release() {
        // release stops first, so the listeners are detached and prepared is false before the
        // decoder is freed.
        stop();
        player.release();
    }
    
    public void pause() {
    	player.pause();
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }
    
    public long getDuration() {
        return player.getDuration();
    }
}
