/*
 * Handler that turns message 1 into a call to RingSongAdapter.refreshProgress(). That method
 * reposts message 1 every 500 ms, so the two form the progress update loop.
 */
package com.pelrorel.hmusic.adapter;

import android.os.Handler;
import android.os.Message;

final class ProgressRefreshHandler extends Handler {

    final RingSongAdapter owner;

    ProgressRefreshHandler(RingSongAdapter owner2) {
        this.owner = owner2;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Clears other queued copies of message 1, so a single refresh runs per delivery.
            removeMessages(1);
            this.owner.refreshProgress();
        }
    }
}
