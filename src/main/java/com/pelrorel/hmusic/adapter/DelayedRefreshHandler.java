/*
 * Handler that turns message 1 into a call to EveCategoryAdapter.refreshProgress(); other message
 * codes only reach the base class.
 */
package com.pelrorel.hmusic.adapter;

import android.os.Handler;
import android.os.Message;

final class DelayedRefreshHandler extends Handler {

    final EveCategoryAdapter owner;

    DelayedRefreshHandler(EveCategoryAdapter owner2) {
        this.owner = owner2;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Drops any other queued copies of message 1, so each delivery runs a single refresh.
            removeMessages(1);
            this.owner.refreshProgress();
        }
    }
}
