/*
 * Text watcher that filters the contacts adapter as the search text changes. It switches the
 * search button icon between a search glyph and a delete glyph, and turns fast scroll on or off to
 * match.
 */
package com.pelrorel.hmusic.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrorel.hmusic.AppCore;

final class EveContactsSearchWatcher
    implements TextWatcher
{

    EveContactsSearchWatcher(EveContactsListView pContactsView)
    {
        super();
        listView = pContactsView;
    }

    public final void afterTextChanged(Editable editable)
    {
        // The text is trimmed, so input made only of spaces counts as empty and restores the
        // unfiltered state.
        String s = editable.toString().trim();
        listView.adapter.getFilter().filter(s);
        if(s.equals(""))
        {
            // Fast scroll returns for an empty search unless listType is 1. It is always off while
            // a filter is active.
            if(listView.listType != 1)
                listView.listView.setFastScrollEnabled(true);
            listView.searchButton.setImageResource(AppCore.drawableIdOf("search"));
        } else
        {
            listView.listView.setFastScrollEnabled(false);
            listView.searchButton.setImageResource(AppCore.drawableIdOf("list_search_editbox_delete"));
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final EveContactsListView listView;
}
