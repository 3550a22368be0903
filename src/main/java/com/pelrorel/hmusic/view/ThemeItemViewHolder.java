/*
 * Holds one ring row's views so the click listener and the progress refresh can switch between
 * icon, circular progress and loading bar without looking the views up again.
 */
package com.pelrorel.hmusic.view;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class ThemeItemViewHolder {
    ImageView icon;
    TextView titleView;
    TextView subTitleView;
    CircularProgressBar progressView;
    ProgressBar loadingView;

    final ThemeDetailView owner;

    public ThemeItemViewHolder(ThemeDetailView detailView) {
        this.owner = detailView;
    }
}
