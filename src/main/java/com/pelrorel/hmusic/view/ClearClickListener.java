/*
 * Clears the search box; the text watcher then reacts to the empty text.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

final class ClearClickListener implements android.view.View.OnClickListener
{

	final EveOnlineSearchView owner;

	ClearClickListener(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	public final void onClick(View view)
	{
		owner.searchEditText.setText("");
	}
}
