package com.pelrorel.hmusic.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for RingtoneListAdapter2: on app exit it stops the adapter and unregisters
 * itself; download progress redraws the list.
 */
final class DownloadReceiver2 extends BroadcastReceiver {

    final RingtoneListAdapter2 owner;

    DownloadReceiver2(RingtoneListAdapter2 owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only ExitApp and download_downloading act; any other action delivered here is ignored.
        if ("com.pelrorel.hmusic.ExitApp".equals(intent.getAction())) {
            // The adapter is stopped on exit, so no further redraws follow.
            this.owner.destroy();
        } else if ("download_downloading".equals(intent.getAction())) {
            this.owner.notifyDataSetChanged();
        }
    }
}
