/*
 * On decoder completion, holds the service wake lock for at most 30 s and posts message 1 and then
 * message 2 to MultiPlayer's handler.
 */
package com.pelrorel.hmusic.service;

import android.util.Log;

import com.pelrorel.hmusic.decoder.DecoderCompletionListener;

final class CompletionListener implements DecoderCompletionListener {
							 
	 final MultiPlayer multiPlayer;
	 
	 CompletionListener (MultiPlayer multiPlayer) {
		 this.multiPlayer = multiPlayer;
	 }
			 
	 @Override
	 public void onCompletion() {
	        final MediaPlaybackService service = multiPlayer.service;
	        // Hold a temporary wakelock; message 2 releases it,
	        // the timeout is only a fallback.
	        Log.d("MediaPlaybackService", "MediaPlayer.OnCompletionListener");
	        // Message 1 is queued ahead of message 2 on the same handler, so the lock is still
	        // held while the track-end message is handled.
	        service.wakeLock.acquire(30000L);
	        multiPlayer.handler.sendEmptyMessage(1);
	        multiPlayer.handler.sendEmptyMessage(2);
	    }
 }
