/*
 * Searches for the tapped keyword after putting it, trimmed, into the search box.
 */
package com.pelrorel.hmusic.view;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements android.widget.AdapterView.OnItemClickListener
{

	final EveOnlineSearchView owner;

	SuggestionClickListener(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Clearing watchingText first stops the setText below from requesting suggestions, because
		// it replaces the text from position 0.
		owner.watchingText = false;
		owner.searchEditText.setText(((String)owner.keywordAdapter.getItem(position)).trim());
		owner.doSearch();
	}
}
