/*
 * Shared click handler for the action buttons of the expanded row in an EveCategoryAdapter. It
 * maps the clicked view's id to an action code and reports it with the adapter's current expanded
 * position, not a stored one.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.AppCore;

final class RingActionClickListener implements View.OnClickListener {

    final EveCategoryAdapter owner;

    RingActionClickListener(EveCategoryAdapter owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onClick(View view) {
        // Without a listener the click does nothing.
        if (this.owner.listener != null) {
            int action;
            // Ids are resolved by name on each click. btnToShare gives 4 and btnToRingBox gives 5;
            // btnCailing and any id not listed give 1.
            int id = view.getId();
            if (id == AppCore.viewIdOfContext("btnCailing")) {
                action = 1;
            } else if (id == AppCore.viewIdOfContext("btnDownRing")) {
                action = 2;
            } else if (id == AppCore.viewIdOfContext("btnToRingtone")) {
                action = 3;
            } else if (id == AppCore.viewIdOfContext("btnToRingBox")) {
                action = 5;
            } else if (id == AppCore.viewIdOfContext("btnToShare")) {
                action = 4;
            } else if (id == AppCore.viewIdOfContext("btnDownFullSong")) {
                action = 9;
            } else if (id == AppCore.viewIdOfContext("btnPresent")) {
                action = 10;
            } else {
                action = 1;
            }
            // The position is read at click time, so it follows whichever row is expanded when the
            // button is pressed.
            this.owner.listener.onRingAction(this.owner.getExpandedPosition(), action);
        }
    }
}
