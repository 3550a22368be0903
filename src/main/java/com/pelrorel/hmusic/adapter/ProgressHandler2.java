/*
 * Drives playback progress polling: each message 1 drops any other queued message 1 and calls
 * refreshProgress, which schedules the next one.
 */
package com.pelrorel.hmusic.adapter;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler2 extends Handler {
    final RingtoneListAdapter2 adapter;
    
    ProgressHandler2(RingtoneListAdapter2 adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == 1) {
            removeMessages(1);
            adapter.refreshProgress();
        }
    }
}
