/*
 * Handles the expand button of one EveCategoryAdapter row. Whether the given view group is shown
 * decides whether the row collapses or expands, and the arrow icon follows.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelrorel.hmusic.AppCore;

final class ToggleListClickListener implements View.OnClickListener {

    final EveCategoryAdapter owner;
    private final ViewGroup view;
    private final int position;
    private final ImageButton button;

    ToggleListClickListener(EveCategoryAdapter owner2, ViewGroup viewGroup, int position2, ImageButton button2) {
        this.owner = owner2;
        this.view = viewGroup;
        this.position = position2;
        this.button = button2;
    }

    @Override
    public final void onClick(View view) {
        // 0 is View.VISIBLE, so a shown group means the row is expanded; collapsing sets the down
        // arrow.
        if (this.view.getVisibility() == 0) {
            this.owner.collapseItem(this.position);
            this.button.setImageResource(AppCore.drawableIdOf("listdown"));
        } else {
            this.owner.expandItem(this.position);
            // Keeps the expanded group from taking focus.
            this.view.setFocusable(false);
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
