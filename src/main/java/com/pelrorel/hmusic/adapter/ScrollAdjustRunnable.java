/*
 * Scrolls the list when the expanded item is the last visible row and its bottom reaches past the
 * list's bottom.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class ScrollAdjustRunnable implements Runnable {
    final SectionListAdapter adapter;
    
    ScrollAdjustRunnable (SectionListAdapter apt) {
        adapter = apt;
    }
    
    @Override
    public final void run () {
        if (adapter.listView != null) {
            int firstPosition = adapter.listView.getFirstVisiblePosition() -
                adapter.listView.getHeaderViewsCount ();
            int lastPosition = adapter.listView.getLastVisiblePosition() -
                adapter.listView.getHeaderViewsCount ();
            if (lastPosition == adapter.expandedPosition) {
                View lastItem = adapter.listView.getChildAt (
                        lastPosition - firstPosition);                    
                // Overlap is the row's bottom minus the list height: top 900, height 300 and list
                // height 1000 give 200, so the list scrolls 200 px over 200 ms.
                int overlap = lastItem.getTop () + lastItem.getMeasuredHeight () -
                    adapter.listView.getMeasuredHeight ();
                if (overlap > 0) {
                    adapter.listView.smoothScrollBy (overlap, 200);
                }
            }
        }
    }
}
