package com.pelrorel.hmusic.adapter;

/**
 * Runnable bound to a SectionListAdapter. It performs reads only and changes no state.
 */
final class SizeCheckRunnable implements Runnable {

    final SectionListAdapter owner;

    SizeCheckRunnable(SectionListAdapter owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        // Both values are read but not used further.
        ListStateCallback callback = this.owner.pendingLoad;
        this.owner.selectedItems.size();
    }
}
