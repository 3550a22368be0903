/*
 * Starts a search when the editor sends an Enter key press.
 */
package com.pelrorel.hmusic.view;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{

	final EveOnlineSearchView owner;

	EditorActionListener(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		Log.d("EveOnlineSearchView", "OnEditorActionListener, onEditAction actionId=" + actionId + ", event=" + event);
		// Only a key-down event with code 66 (KEYCODE_ENTER) counts; IME actions with a null event
		// are only logged.
		if (event != null && event.getAction() == 0 && event.getKeyCode() == 66)
		{
			owner.doSearch();
		}
		// Returning false leaves the event unconsumed, so default editor handling still runs.
		return false;
	}
}
