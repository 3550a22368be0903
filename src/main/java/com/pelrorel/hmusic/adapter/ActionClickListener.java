/*
 * Handles clicks on the ringText and deleteText views of ring rows; one shared instance reports
 * the adapter's touchX/touchY position and an action code to the adapter's listener.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.AppCore;

final class ActionClickListener implements View.OnClickListener {
    final RingtoneListAdapter2 adapter;
    
    ActionClickListener(RingtoneListAdapter2 adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            int viewId = v.getId();
            // Any view other than deleteText, ringText included, keeps action 1; deleteText gives
            // 5.
            int action = 1;

            if (viewId == AppCore.viewIdOfContext("ringText")) {

            } else if (viewId == AppCore.viewIdOfContext("deleteText")) {
                action = 5;
            }

            adapter.listener.onItemAction(adapter.touchX, adapter.touchY, action);
        }
    }
}
