/*
 * Click handler that empties the search text of the contacts list view it was built with.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

final class EveContactsClearClickListener
    implements android.view.View.OnClickListener
{

    EveContactsClearClickListener(EveContactsListView pContactsView)
    {
        super();
        listView = pContactsView;
    }

    public final void onClick(View view)
    {
        listView.searchEdit.setText("");
    }

    final EveContactsListView listView;
}
