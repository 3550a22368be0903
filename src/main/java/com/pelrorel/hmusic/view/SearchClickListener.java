/*
 * Starts a search from the search button.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

final class SearchClickListener implements android.view.View.OnClickListener
{
	final EveOnlineSearchView owner;

	SearchClickListener(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	public final void onClick(View view)
	{
		// Empty text is ignored.
		if (owner.searchEditText.getText().toString().length() > 0)
		{
			owner.doSearch();
		}
	}
}
