/*
 * Shared click handler for the option buttons of ring rows; it maps the clicked view's id to an
 * action code and reports that code through onRingAction, together with the adapter's expanded
 * position.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.AppCore;

final class CrbtOptionClickListener implements View.OnClickListener
{
    final CrbtListAdapter adapter;

    CrbtOptionClickListener(CrbtListAdapter crbtlistadapter)
    {
        adapter = crbtlistadapter;
    }

    public final void onClick(View view)
    {
        // Nothing is reported without a listener. The mapping is: btnCailing and btnPresent give
        // 1, btnDownRing 2, btnToRingtone 3, btnDownFullSong 4, btnSetDefault 5 and btnDelete 6;
        // any other id keeps the default of 1.
        if (adapter.optionListener != null)
        {
            int i = view.getId();
            int act = 1;
            if (i == AppCore.viewIdOfContext("btnCailing"))
            {
                act = 1;
            }
            else if (i == AppCore.viewIdOfContext("btnDownRing"))
            {
                act = 2;
            }
            else if (i == AppCore.viewIdOfContext("btnToRingtone"))
            {
                act = 3;
            }
            else if (i == AppCore.viewIdOfContext("btnDownFullSong"))
            {
                act = 4;
            }
            else if (i == AppCore.viewIdOfContext("btnPresent"))
            {
                act = 1;
            }
            else if (i == AppCore.viewIdOfContext("btnSetDefault"))
            {
                act = 5;
            }
            else if (i == AppCore.viewIdOfContext("btnDelete"))
            {
                act = 6;
            }
            // The expanded position is used because getView shows these buttons only in the
            // expanded row.
            adapter.optionListener.onRingAction(adapter.getExpandedPosition(), act);
        }
    }
}
