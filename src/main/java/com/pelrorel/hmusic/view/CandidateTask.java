/*
 * Fetches search suggestions for a keyword off the UI thread and refills the owner's keyword
 * adapter. Suggestions are listed first, then the owner's hot keywords when
 * EveOnlineSearchView.sInitialized is set.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.pelrorel.hmusic.api.http.MusicApiImpl;

import java.util.ArrayList;

final class CandidateTask extends AsyncTask
{
	final EveOnlineSearchView owner;

	private CandidateTask(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	CandidateTask(EveOnlineSearchView view, byte marker)
	{
		this(view);
	}

	/**
	 * Filled by doInBackground on the worker thread and read only in onPostExecute.
	 */
	ArrayList candidates = new ArrayList();
	String keyword = null;

	public final Object doInBackground(Object params[])
	{
		String words[] = (String[])params;
		keyword = words[0];
		MusicApiImpl toneService = new MusicApiImpl();
		// The result only reports success; the adapter is rebuilt from candidates either way, so a
		// failure shows an empty or hot-word-only list.
		return (toneService.getSuggestions(keyword, candidates)) ? Boolean.valueOf(true) : Boolean.valueOf(false);
	}

	public final void onPostExecute(Object obj)
	{
		Boolean result = (Boolean)obj;
		Log.d("EveOnlineSearchView", "GetCandiateTask.onPostExecute,result=" + result + ",size=" + candidates.size());
		owner.keywordAdapter.clear();
		// Suggestions replace the hot-word view, so the hint is hidden even when none arrive.
		owner.keywordHint.setVisibility(View.GONE);
		for (int i = 0; i < candidates.size(); i++)
			owner.keywordAdapter.add((String)candidates.get(i));

		// sInitialized is re-checked on every iteration, so when it is false no hot words are
		// appended.
		for (int j = 0; EveOnlineSearchView.sInitialized && j < owner.keywords.size(); j++)
			owner.keywordAdapter.add((String)owner.keywords.get(j));
		owner.keywordAdapter.notifyDataSetChanged();
	}
}
