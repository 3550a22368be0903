/*
 * Item-click handler bound to the contacts manager view; row clicks are accepted but ignored,
 * because onItemClick does nothing.
 */
package com.pelrorel.hmusic.view;

import android.view.View;
import android.widget.AdapterView;

final class EveContactsMgrItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    EveContactsMgrItemClickListener(EveContactsMgrView pContactsView)
    {
        super();
        mgrView = pContactsView;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    }

    final EveContactsMgrView mgrView;
}
