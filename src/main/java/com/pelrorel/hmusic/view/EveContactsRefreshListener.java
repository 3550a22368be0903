/*
 * Selection listener that, on every selection change, asks the contacts list view to refresh
 * through its static notifyRefresh helper.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.adapter.SelectionListener;

final class EveContactsRefreshListener
    implements SelectionListener
{

    EveContactsRefreshListener(EveContactsListView pContactsView)
    {
        super();
        listView = pContactsView;
    }

    public final void onSelectionChanged()
    {
        EveContactsListView.notifyRefresh(listView);
    }

    final EveContactsListView listView;
}
