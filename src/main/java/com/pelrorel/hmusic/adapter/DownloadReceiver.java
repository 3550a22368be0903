/*
 * Broadcast receiver owned by an EveCategoryAdapter: the exit broadcast makes the adapter
 * unregister its receivers, while download progress, download finished and file deletion
 * broadcasts make it redraw its rows.
 */
package com.pelrorel.hmusic.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {

    final EveCategoryAdapter owner;

    DownloadReceiver(EveCategoryAdapter owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action does nothing.
        if (action != null) {
            if (action.equals("com.pelrorel.hmusic.ExitApp")) {
                this.owner.unregisterReceivers();
            } else if (action.equals("download_downloading")
                    || action.equals("download_finished")
                    || "com.pelrorel.hmusic.deletefile".equals(action)) {
                this.owner.notifyDataSetChanged();
            }
        }
    }
}
