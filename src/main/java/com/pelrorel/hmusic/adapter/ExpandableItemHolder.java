/*
 * Holds the child views of one EveSongAdapter row together with the owning adapter. Only titleView
 * is public; the other fields are package-private.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class ExpandableItemHolder {

    ImageButton actionButton;
    TextView artistView;
    ImageView badgeView;
    TextView countView;
    ImageView coverView;
    TextView durationView;
    public TextView titleView;
    ProgressBar progressBar;
    CircularProgressBar progressRing;
    TextView nameView;
    TextView ratingView;
    TextView priceView;
    TextView sizeView;
    TextView statusView;

    /**
     * Final, so a holder stays bound to the adapter that created it.
     */
    final EveSongAdapter owner;

    public ExpandableItemHolder(EveSongAdapter owner) {
        this.owner = owner;
    }
}
