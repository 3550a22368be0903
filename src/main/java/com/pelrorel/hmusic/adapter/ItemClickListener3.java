/*
 * Forwards a click on a ring row's viewItem area to the adapter's listener as action 0, with the
 * row's group and child position; without a listener the click is ignored.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class ItemClickListener3 implements View.OnClickListener {
    final RingtoneListAdapter2 adapter;
    private final int groupIndex;
    private final int childIndex;
    
    ItemClickListener3(RingtoneListAdapter2 adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        
        this.groupIndex = groupPosition;
        this.childIndex = childPosition;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(groupIndex, childIndex, 0);
        }
    }
}
