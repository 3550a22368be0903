/*
 * Handles the expand button of one EveSongAdapter row: a visible detail view collapses the row,
 * otherwise the row expands. On expanding, the cailing label is shown only while
 * AppCore.showCailing is set and the entry's cailingFlag is 1.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;

final class ExpandToggleListener implements View.OnClickListener {

    final EveSongAdapter owner;
    private final ImageButton button;
    private final View itemView;
    private final TextView label;
    private final EveCategoryEntry entry;
    private final int position;

    ExpandToggleListener(EveSongAdapter owner2, View detailView, int position2, ImageButton button2, EveCategoryEntry song, TextView cailingLabel) {
        this.owner = owner2;
        this.itemView = detailView;
        this.position = position2;
        this.button = button2;
        this.entry = song;
        this.label = cailingLabel;
    }

    @Override
    public final void onClick(View view) {
        // 0 is View.VISIBLE, so a shown detail view means the row is currently expanded and gets
        // the down arrow.
        if (this.itemView.getVisibility() == 0) {
            this.owner.collapseItem(this.position);
            this.button.setImageResource(AppCore.drawableIdOf("listdown"));
        } else {
            // The label is set before expanding, so it is already correct if the list is redrawn
            // just below.
            if (AppCore.showCailing && this.entry.cailingFlag == 1) {
                this.label.setVisibility(View.VISIBLE);
            } else {
                this.label.setVisibility(View.GONE);
            }
            this.owner.expandItem(this.position);
            this.itemView.setFocusable(false);
            // When the adapter reports an expanded row, the whole list is redrawn; only when it
            // reports -1 does this button switch to the up arrow itself.
            if (this.owner.getExpandedPosition() != -1) {
                this.owner.notifyDataSetChanged();
            } else {
                this.button.setImageResource(AppCore.drawableIdOf("listup"));
            }
        }
    }
}
