/*
 * Holds the child views of one EveCategoryAdapter row: text and icon views, action buttons,
 * progress and loading indicators, a view flipper and the owning adapter.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class RowHolder {

    TextView numberView;
    TextView subTitleView;
    TextView downloadCountView;
    ImageView iconView;
    TextView durationView;
    /**
     * Several of these button fields share names with the ids that RingActionClickListener maps to
     * action codes.
     */
    TextView btnCailing;
    TextView btnDownRing;
    TextView btnToRingtone;
    TextView btnDownFullSong;
    TextView btnPresent;
    TextView titleView;
    ProgressBar progressBar;
    ProgressBar loadingView;
    ImageView downloadedIcon;
    ImageButton btnOption;
    CircularProgressBar playProgress;
    ViewFlipper viewFlipper;

    /**
     * Final, so a holder stays bound to the adapter that created it.
     */
    final EveCategoryAdapter owner;

    public RowHolder(EveCategoryAdapter owner) {
        this.owner = owner;
    }
}
