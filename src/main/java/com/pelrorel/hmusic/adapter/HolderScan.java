/*
 * Holds one list row's title, date, issue, content and icon views.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HolderScan {

    private HolderScan() {
    }

    TextView issueView;
    ImageView iconView;
    TextView contentView;
    TextView dateView;
    TextView titleView;

    /**
     * The byte argument is ignored.
     */
    HolderScan(byte b) {
        this();
    }
}
