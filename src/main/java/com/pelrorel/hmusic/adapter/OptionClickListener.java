/*
 * Shared click handler for the change-ring and remove buttons of contacts rows; it reports 1 or 2
 * through onOptionClick, together with the adapter's expanded position, which is the only row that
 * shows these buttons.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.AppCore;

final class OptionClickListener implements View.OnClickListener
{
    final ContactsAdapter2 adapter;

    OptionClickListener(ContactsAdapter2 contactsadapter2)
    {
        adapter = contactsadapter2;
    }

    public final void onClick(View view)
    {
        if (adapter.optionListener != null)
        {
            int i = view.getId();
            int act = 0;// 1: change ring, 2: remove
            // Any other id reports 0, the same code that ContactClickListener uses for a plain row
            // click.
            if (i == AppCore.viewIdOfContext("btnChangeRing"))
            {
                act = 1;
            }
            else if (i == AppCore.viewIdOfContext("btnRemove"))
            {
                act = 2;
            }
            adapter.optionListener.onOptionClick(adapter.getExpandedPosition(), act);
        }
    }
}
