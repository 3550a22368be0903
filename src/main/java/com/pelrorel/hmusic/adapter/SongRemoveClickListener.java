/*
 * Forwards a click on a RingSongAdapter row's remove button to the adapter's OnSongActionListener
 * as action 1, using the position captured when getView bound the row.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class SongRemoveClickListener implements View.OnClickListener {

    final RingSongAdapter owner;
    private final int position;

    SongRemoveClickListener(RingSongAdapter owner2, int position2) {
        this.owner = owner2;
        this.position = position2;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped while no listener is set.
        if (this.owner.listener != null) {
            this.owner.listener.onSongAction(this.position, 1);
        }
    }
}
