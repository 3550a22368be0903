/*
 * Turns message 1 into a call to CrbtListAdapter.refreshProgress, which queues the next message 1
 * and so keeps the refresh loop running.
 */
package com.pelrorel.hmusic.adapter;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler3 extends Handler
{
    final CrbtListAdapter adapter;

    ProgressHandler3(CrbtListAdapter eveCrbtListAdapter)
    {
        adapter = eveCrbtListAdapter;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 1)
        {
            // Removing any other queued message 1 before refreshing keeps only one refresh
            // pending.
            removeMessages(1);
            adapter.refreshProgress();
        }
    }
}
