/*
 * Forwards every audio focus change to the service's eventHandler as message 5, with the focus
 * code in arg1, so the change is acted on by that handler.
 */
package com.pelrorel.hmusic.service;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	
	final MediaPlaybackService service;
	
	AudioFocusListener (MediaPlaybackService service) {
		this.service = service;
	}
    
	public void onAudioFocusChange(int focusChange) {
        // handled by the event handler as message 5
        service.eventHandler.obtainMessage(5, focusChange, 0).sendToTarget();
    }
}
