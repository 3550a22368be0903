/*
 * Forwards a click on one EveCategoryAdapter row to the adapter's ring-action listener as action
 * code 0, using the row position captured when the listener was built.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class ItemPlayClickListener implements View.OnClickListener {

    final EveCategoryAdapter owner;
    private final int position;

    ItemPlayClickListener(EveCategoryAdapter owner2, int position2) {
        this.owner = owner2;
        this.position = position2;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped while the adapter has no listener set.
        if (this.owner.listener != null) {
            this.owner.listener.onRingAction(this.position, 0);
        }
    }
}
