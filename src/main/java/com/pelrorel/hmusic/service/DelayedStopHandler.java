/*
 * Stops the service when a delayed message arrives, unless it is playing, serviceInUse or
 * preparing is set, or eventHandler still holds message 1.
 */
package com.pelrorel.hmusic.service;

import android.os.Handler;
import android.os.Message;

final class DelayedStopHandler extends Handler {
    final MediaPlaybackService service;
    
    DelayedStopHandler(MediaPlaybackService service) {
    	this.service = service;
    }
    @Override
    public void handleMessage(Message msg) {
        // Check again to make sure nothing is playing right now
        if (service.isPlaying() || service.serviceInUse || service.preparing
                || service.eventHandler.hasMessages(1)) {
            return;
        }
        // stopSelf with startId stops the service only if no newer start request has arrived since
        // startId was recorded.
        service.stopSelf(service.startId);
    }
}
