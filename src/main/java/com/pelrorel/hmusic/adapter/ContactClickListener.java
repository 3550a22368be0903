/*
 * Click handler for the main area of one contacts row; it reports the row's position to the
 * adapter's option listener, with option 3 when the row holds the pending contact and 0 otherwise.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.api.EveContacts;

final class ContactClickListener implements View.OnClickListener
{
    final ContactsAdapter2 adapter;

    private final EveContacts contacts;
    private final int position;

    ContactClickListener(ContactsAdapter2 contactsadapter2, EveContacts eveContacts, int i)
    {
        adapter = contactsadapter2;
        contacts = eveContacts;
        position = i;
    }

    public final void onClick(View view)
    {
        if (adapter.optionListener != null)
        {
            // This is a reference comparison, so only the exact object passed to setPendingContact
            // counts; an equal but distinct contact reports 0.
            if (adapter.pendingContact == contacts)
            {
                adapter.optionListener.onOptionClick(position, 3);
            }
            else
            {
                adapter.optionListener.onOptionClick(position, 0);
            }
        }
    }
}
