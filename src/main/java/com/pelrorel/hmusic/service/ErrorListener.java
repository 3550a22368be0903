/*
 * Handles decoder errors for MultiPlayer. Error code 100 discards the decoder, builds a fresh one
 * with the service as context, and after 2000 ms posts message 3 to MultiPlayer's handler. Other
 * codes are only logged and return false.
 */
package com.pelrorel.hmusic.service;

import android.util.Log;

import com.pelrorel.hmusic.decoder.DecoderErrorListener;
import com.pelrorel.hmusic.decoder.MediaDecoder;

final class ErrorListener implements DecoderErrorListener {
	
	final MultiPlayer multiPlayer;
	
	ErrorListener (MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	@Override
	public boolean onError(int what, int extra) {
        final MediaPlaybackService service = multiPlayer.service;
        Log.d("MediaPlaybackService", "MediaPlayer.OnErrorListener,what=" + what);
        switch (what) {
        	case 100:
                // we are not using the object anymore and should release it
        		multiPlayer.prepared = false;
                multiPlayer.player.release();
                
                // and create a new one
                multiPlayer.player = new MediaDecoder();
                multiPlayer.player.setContext(service);
                multiPlayer.handler.sendMessageDelayed(multiPlayer.handler.obtainMessage(3), 2000);
                return true;
            default:
                Log.d("MultiPlayer", "Error: " + what + "," + extra);
                break;
        }
        return false;
    }
 }
