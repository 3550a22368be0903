/*
 * Turns a click on one of a row's option buttons into an action code by comparing the view id with
 * looked-up ids. The code is reported for the adapter's expanded position rather than for the row
 * that was clicked.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.AppCore;

final class PlayButtonClickListener implements android.view.View.OnClickListener {
    final EveSongAdapter adapter;

    PlayButtonClickListener(EveSongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.optionListener != null) {
            int index = v.getId();
            // 1: cailing, 2: download ring, 3: set as ringtone, 4: remove favourite
            int action = 1;
            // Ids that match none of the three checks keep 1, so btnPresent reports the same code
            // as btnCailing.
            if (index != AppCore.viewIdOfContext("btnCailing")) {
                if (index == AppCore.viewIdOfContext("btnDownRing")) {
                    action = 2;
                } else if (index == AppCore.viewIdOfContext("btnToRingtone")) {
                    action = 3;
                } else if (index == AppCore.viewIdOfContext("btnDownFullSong")) {
                    action = 4;
                }
            }
            adapter.optionListener.onItemAction(adapter.getExpandedPosition(), action);
        }
    }
}
