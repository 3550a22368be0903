/*
 * On each global layout pass, runs the adapter's pendingAnimation if one is queued and then clears
 * it, so a queued animation runs at most once.
 */
package com.pelrorel.hmusic.adapter;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SectionListAdapter adapter;
    
    GlobalLayoutListener (SectionListAdapter apt) {
        adapter = apt;
    }

    @Override
    public final void onGlobalLayout () {
        if (adapter.pendingAnimation != null) {
            adapter.pendingAnimation.run ();
            adapter.pendingAnimation = null;
        }
    }
}
