/*
 * Loads hot search words into the owner's keywords list and shows them in the keyword adapter.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.pelrorel.hmusic.api.http.MusicApiImpl;

final class SearchKeywordTask extends AsyncTask
{

	final EveOnlineSearchView owner;

	private SearchKeywordTask(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	SearchKeywordTask(EveOnlineSearchView view, byte marker)
	{
		this(view);
	}

	public final Object doInBackground(Object params[])
	{
		// The shared keywords list is cleared and filled from the worker thread, so other readers
		// may see it partly filled.
		owner.keywords.clear();
		MusicApiImpl toneService = new MusicApiImpl();
		return (toneService.getHotWords(owner.keywords)) ? Boolean.valueOf(true) : Boolean.valueOf(false);
	}

	public final void onPostExecute(Object obj)
	{
		Boolean result = (Boolean)obj;
		if (result)
		{
			Log.d("EveOnlineSearchView", "GetSearchKeywordTask.onPostExecute,result=" + result + ",size=" + owner.keywords.size());
			owner.keywordAdapter.clear();
			for (int i = 0; i < owner.keywords.size(); i++)
				owner.keywordAdapter.add(" " + (String)owner.keywords.get(i));

			// The hint appears only when at least one word was added.
			if (owner.keywordAdapter.getCount() > 0)
				owner.keywordHint.setVisibility(View.VISIBLE);
			owner.keywordAdapter.notifyDataSetChanged();
		}
	}
}
