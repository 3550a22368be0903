/*
 * Forwards a click on a row's main area to the adapter's optionListener as action 0, using the
 * position captured when the row was bound. With no listener set, the click is dropped.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class ItemClickListener implements android.view.View.OnClickListener {
    private final int position;
    final EveSongAdapter adapter;

    ItemClickListener(EveSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.optionListener != null) {
            adapter.optionListener.onItemAction(position, 0);
        }
    }
}
