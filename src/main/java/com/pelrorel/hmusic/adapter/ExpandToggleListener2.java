/*
 * Handles clicks on a ring row's radioBtn view. Clicking the row at touchX/touchY calls
 * clearPinnedHeader; any other row calls updatePinnedHeader. Both paths then redraw the list, so
 * getChildView re-renders each row's operate layout and arrow.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class ExpandToggleListener2 implements View.OnClickListener {
    final RingtoneListAdapter2 adapter;
    private final int groupIndex;
    private final int childIndex;
    
    ExpandToggleListener2(RingtoneListAdapter2 adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        
        this.groupIndex = groupPosition;
        this.childIndex = childPosition;
    }
    
    @Override
    public final void onClick(View v) {
        if (groupIndex == adapter.touchX && childIndex == adapter.touchY) {
            adapter.clearPinnedHeader(groupIndex, childIndex);
            adapter.notifyDataSetChanged();
        }
        else {
            adapter.updatePinnedHeader(groupIndex, childIndex);
            adapter.notifyDataSetChanged();
        }
    }
}
