/*
 * Holds the icon, foreground overlay, downloaded marker and title views of one GalleryAdapter
 * cell; the adapter stores it as the cell view's tag.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GalleryViewHolder {

    ImageView iconView;
    ImageView iconForeView;
    ImageView downloadedIcon;
    TextView titleView;

    final GalleryAdapter owner;

    public GalleryViewHolder(GalleryAdapter owner) {
        this.owner = owner;
    }
}
