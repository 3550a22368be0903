/*
 * Contacts listener that reacts only to deletions. A deleted contact id is removed from the list
 * view's selection, and the list is then reloaded; add, remove and change events do nothing.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.contacts.ContactsListener;

final class EveContactsSelectionListener
    implements ContactsListener
{

    EveContactsSelectionListener(EveContactsListView pContactsView)
    {
        super();
        listView = pContactsView;
    }

    public final void onAdded()
    {
    }

    public final void onDeleted(long l)
    {
        // notifyRefresh is called only when the selection held the id, so deleting an unselected
        // contact skips it.
        if(listView.getSelected().contains(Long.valueOf(l)))
        {
            listView.getSelected().remove(Long.valueOf(l));
            EveContactsListView.notifyRefresh(listView);
        }
        // The expanded row is reset before the reload.
        listView.adapter.resetExpandedPosition();
        listView.loadContacts();
    }

    public final void onRemoved()
    {
    }

    public final void onChanged()
    {
    }

    final EveContactsListView listView;
}
