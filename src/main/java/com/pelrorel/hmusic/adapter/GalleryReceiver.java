/*
 * Broadcast receiver owned by a GalleryAdapter. The exit broadcast unregisters it through the
 * adapter, and theme list update or theme delete broadcasts make the adapter redraw its cells;
 * other actions are ignored.
 */
package com.pelrorel.hmusic.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GalleryReceiver extends BroadcastReceiver {

    final GalleryAdapter owner;

    GalleryReceiver(GalleryAdapter owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.pelrorel.hmusic.ExitApp")) {
            this.owner.unregisterReceiver();
        } else if (action.equals("com.pelrorel.hmusic.theme.listupdate") || "com.pelrorel.hmusic.theme.delete".equals(action)) {
            this.owner.notifyDataSetChanged();
        }
    }
}
