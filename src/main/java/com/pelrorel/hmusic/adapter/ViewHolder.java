/*
 * Holds one row's text views, buttons and progress widgets for a CrbtListAdapter, which it keeps
 * as owner. It has no behaviour of its own, so the adapter must fill and read its fields.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class ViewHolder {
    final CrbtListAdapter owner;
    TextView titleView;
    TextView numberView;
    TextView subTitleView;
    TextView durationView;
    TextView setDefaultButton;
    TextView deleteButton;
    CircularProgressBar playProgress;
    ProgressBar progressBar;
    ProgressBar loadingView;
    ImageButton optionButton;

    public ViewHolder(CrbtListAdapter owner) {
        this.owner = owner;
    }
}
