/*
 * Click handler for the main area of one ring list row; it logs the adapter's current listener and
 * then, when one is set, reports the row's captured position with action 0 through onRingAction.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.util.DebugLog;

final class CrbtItemClickListener implements View.OnClickListener
{
    final CrbtListAdapter adapter;

    private final int position;

    /**
     * The position is fixed when the listener is created, so getView creates a new listener on
     * each bind.
     */
    CrbtItemClickListener(CrbtListAdapter crbtlistadapter, int i)
    {
        adapter = crbtlistadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        DebugLog.logInfo("EveCrbtListAdapter",
                (new StringBuilder()).append("setOnClickListener onClick mOnOptionButtonClickListener = ")
                        .append(adapter.optionListener).toString());
        if (adapter.optionListener != null)
        {
            adapter.optionListener.onRingAction(position, 0);
        }
    }
}
