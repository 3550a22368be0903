package com.pelrorel.hmusic.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.widget.CircularProgressBar;

/**
 * Cached child views for one ring row of EveCategoryAdapter, including the progress views and a
 * flipper.
 */
public final class RingItemHolder {

    TextView albumView;
    TextView artistView;
    TextView countLabel;
    ImageView coverView;
    TextView durationView;
    TextView priceLabel;
    TextView ratingLabel;
    TextView ringtoneLabel;
    TextView sizeView;
    TextView statusLabel;
    TextView titleView;
    ProgressBar downloadBar;
    ProgressBar loadingBar;
    ImageView badgeView;
    ImageButton playButton;
    CircularProgressBar progressRing;
    ViewFlipper flipper;

    /**
     * The adapter that created this holder.
     */
    final EveCategoryAdapter owner;

    public RingItemHolder(EveCategoryAdapter owner) {
        this.owner = owner;
    }
}
