package com.pelrorel.hmusic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached text and image views for a simple row.
 */
final class RowHolder {

    private RowHolder() {
    }

    TextView artistView;
    ImageView coverView;
    TextView durationView;
    TextView statusView;
    TextView titleView;

    /**
     * Package-visible constructor. It only delegates to the private one.
     */
    RowHolder(byte b) {
        this();
    }
}
