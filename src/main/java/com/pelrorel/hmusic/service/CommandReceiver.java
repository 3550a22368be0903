/*
 * Maps playback command broadcasts to service calls. A command matches either the "command" extra
 * or the full action string. togglepause, pause and stop are acted on, while next and previous are
 * accepted but do nothing.
 */
package com.pelrorel.hmusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrorel.hmusic.util.PlayerManager;

final class CommandReceiver extends BroadcastReceiver {
    final MediaPlaybackService service;
	
	CommandReceiver (MediaPlaybackService service) {
		this.service = service;
	}
	
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("MediaPlaybackService", "mIntentReceiver.onReceive,action=" + action);
        String cmd = intent.getStringExtra("command");
        PlayerManager.log("mIntentReceiver.onReceive " + action + " / " + cmd);
        
        // Either source is enough: the extra is checked first, so a broadcast carrying both a
        // command and an action runs whichever branch matches first in this chain.
        if ("next".equals(cmd) || "com.pelrorel.hmusic.musicservicecommand.next".equals(action) ) {
            // next is ignored
        } else if ("previous".equals(cmd) || "com.pelrorel.hmusic.musicservicecommand.previous".equals(action) ) {
            // previous is ignored
        } else if ("togglepause".equals(cmd) || "com.pelrorel.hmusic.musicservicecommand.togglepause".equals(action)) {
            // Toggling stops rather than pauses and also gives up audio focus; when nothing is
            // playing, play is called instead.
            if (service.isPlaying()) {
                service.stop();
                service.releaseAudioFocus();
            } else {
                service.play();
            }
        } else if ("pause".equals(cmd) || "com.pelrorel.hmusic.musicservicecommand.pause".equals(action)) {
            service.stop();
            service.releaseAudioFocus();
        } else if ("stop".equals(cmd)) {
        	// stop is matched only by the command extra, with no action string, and unlike pause
        	// it also rewinds to position 0.
        	service.stop();
        	service.releaseAudioFocus();
        	service.seekTo(0);
        }
    }
}
