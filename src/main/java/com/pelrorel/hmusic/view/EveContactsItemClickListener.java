/*
 * Item-click handler bound to a contacts list view; row clicks are accepted but ignored, because
 * onItemClick does nothing.
 */
package com.pelrorel.hmusic.view;

import android.view.View;
import android.widget.AdapterView;

final class EveContactsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    EveContactsItemClickListener(EveContactsListView pContactsView)
    {
        super();
        listView = pContactsView;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    }

    final EveContactsListView listView;
}
