/*
 * Keeps the search box controls in step with its text. Empty text hides the clear button and
 * restores the hot keywords. Non-empty text shows the clear button and can request suggestions.
 */
package com.pelrorel.hmusic.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

final class SearchTextWatcher
	implements TextWatcher
{	final EveOnlineSearchView owner;

	SearchTextWatcher(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	public final void afterTextChanged(Editable editable)
	{
		Log.d("EveOnlineSearchView", "after TextWatcher.afterTextChanged");
	}

	public final void beforeTextChanged(CharSequence text, int start, int before, int count)
	{
		Log.i("EveOnlineSearchView", String.format("TextWatcher.beforeTextChanged,string=%s,start=%d,before=%d,count=%d", new Object[] {
			text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)
		}));
	}

	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
		Log.i("EveOnlineSearchView", String.format("TextWatcher.onTextChanged,string=%s,start=%d,before=%d,count=%d", new Object[] {
			text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)
		}));
		// Clearing the text restores the hot-word list in place of any earlier suggestions.
		if (TextUtils.isEmpty(text))
		{
			if (owner.searchAutoComplete != null)
				owner.searchAutoComplete.setText("");
			owner.clearButton.setVisibility(View.GONE);
			owner.keywordAdapter.clear();
			for (int i = 0; i < owner.keywords.size(); i++)
				owner.keywordAdapter.add((String)owner.keywords.get(i));
	
			if (owner.keywordAdapter.getCount() > 0)
				owner.keywordHint.setVisibility(View.VISIBLE);
			owner.keywordAdapter.notifyDataSetChanged();
			return;
		} else
		{
			owner.clearButton.setVisibility(View.VISIBLE);
			String keyword = String.format("%s", new Object[] {
				text
			});
			// A change starting at position 0 does not request suggestions until watchingText is
			// set. For example, typing the first letter into an empty box (start 0) does nothing,
			// while the second letter (start 1) requests suggestions and sets watchingText.
			if (owner.watchingText || start > 0)
			{
				EveOnlineSearchView.requestSuggestions(owner, keyword);
				owner.watchingText = true;
			}
		}
	}
}
