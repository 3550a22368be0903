/*
 * Holds the text, duration, progress ring, loading bar and remove button views of one
 * RingSongAdapter row; the adapter stores it as the row's tag.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class SongRowHolder {

    ProgressBar loadingBar;
    CircularProgressBar progressRing;
    TextView subtitleView;
    TextView titleView;
    TextView durationView;
    Button removeButton;

    final RingSongAdapter owner;

    public SongRowHolder(RingSongAdapter owner) {
        this.owner = owner;
    }

}
