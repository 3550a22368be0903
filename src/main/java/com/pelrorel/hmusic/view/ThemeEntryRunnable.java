package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.order.CmMusicApi;

/**
 * Runs presentCrbt for one entry. owner.owner.activity must be set before it runs.
 */
final class ThemeEntryRunnable implements Runnable {
    final CRBTItemListener owner;
    private final EveCategoryEntry entry;

    ThemeEntryRunnable(CRBTItemListener listener, EveCategoryEntry busyObject) {
        this.owner = listener;
        entry = busyObject;
    }

    public final void run() {
        new CmMusicApi(owner.owner.activity).presentCrbt(entry.id);
    }
}
