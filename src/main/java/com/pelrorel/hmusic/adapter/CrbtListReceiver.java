package com.pelrorel.hmusic.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for CrbtListAdapter: on app exit the adapter lets go of its receiver and
 * refresh loop; download progress and finished downloads redraw the list.
 */
final class CrbtListReceiver extends BroadcastReceiver {

    final CrbtListAdapter owner;

    CrbtListReceiver(CrbtListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every action other than ExitApp redraws the list, whatever else the receiver was
        // registered for.
        if ("com.pelrorel.hmusic.ExitApp".equals(intent.getAction())) {
            this.owner.unregisterReceivers();
        } else {
            this.owner.notifyDataSetChanged();
        }
    }
}
