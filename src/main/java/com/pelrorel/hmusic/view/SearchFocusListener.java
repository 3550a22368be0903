/*
 * Logs focus changes of the search field and does nothing else.
 */
package com.pelrorel.hmusic.view;

import android.util.Log;
import android.view.View;

final class SearchFocusListener implements android.view.View.OnFocusChangeListener
{

	final EveOnlineSearchView owner;

	SearchFocusListener(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	public final void onFocusChange(View view, boolean hasFocus)
	{
		Log.d("EveOnlineSearchView", "OnFocusChangeListener.onFocusChange,focus=" + hasFocus);
	}
}
