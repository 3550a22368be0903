/*
 * Forwards a click on one RingSongAdapter row to the adapter's OnSongActionListener as action 0,
 * using the position captured when getView bound the row.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class SongPlayClickListener implements View.OnClickListener {

    final RingSongAdapter owner;
    private final int position;

    SongPlayClickListener(RingSongAdapter owner2, int position2) {
        this.owner = owner2;
        this.position = position2;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped while no listener is set.
        if (this.owner.listener != null) {
            this.owner.listener.onSongAction(this.position, 0);
        }
    }
}
