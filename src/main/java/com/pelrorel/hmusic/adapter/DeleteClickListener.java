/*
 * Reports a click on a download row's delete button to the adapter's listener as action 7, with
 * the group and child position captured when the row was bound.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final RingtoneListAdapter2 adapter;
    private final int groupIndex;
    private final int childIndex;
    
    DeleteClickListener(RingtoneListAdapter2 adapter, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(groupIndex, childIndex, 7);
        }
    }
}
