/*
 * Loads one more page for an EveOnlineListView entry and hands the rows to onMoreLoaded. A
 * "search" kind uses the carrier search when AppCore.cmmReady is set and the tone service
 * otherwise. Other entries use getList when a category is set, and getCategoryList by kind, type
 * and id when it is not.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.order.CmMusicApi;

import java.util.ArrayList;

final class CategoryLoadTask extends AsyncTask
{
	final EveOnlineListView listView;

	private CategoryLoadTask(EveOnlineListView view)
	{
		super();
		listView = view;
	}

	CategoryLoadTask(EveOnlineListView view, byte marker)
	{
		this(view);
	}

	private EveCategoryEntry entry;
	private ArrayList results = new ArrayList();
	/**
	 * Stays null unless the carrier search branch runs; the hasMore rule below relies on that.
	 */
	CmMusicApi searcher = null;

	public final Object doInBackground(Object params[])
	{
		entry = ((EveCategoryEntry[])params)[0];

		ToneService toneService = new MusicApiImpl();
		boolean flag;
		// The kind must be non-null, since equalsIgnoreCase is called on it.
		if (entry.getKind().equalsIgnoreCase("search"))
		{
			if (AppCore.cmmReady)
			{
				searcher = new CmMusicApi(listView.activity);
				flag = searcher.searchSongs(entry.getTitle(), entry.getPageIndex(), results);
			} else
			{
				flag = toneService.search(entry.getTitle(), entry.getPageIndex(), results);
			}
			// The tone service reports the server's own flag; the carrier search has none, so a
			// page that came back with rows lets the next one be asked for.
			entry.hasMore = searcher != null ? flag && !results.isEmpty() : toneService.hasMore();
		} else
		if (entry.getCategory() != null)
			flag = toneService.getList(entry.getCategory(), entry.getPageIndex(), entry.typeCode, results, entry, null);
		else
			flag = toneService.getCategoryList(entry.getKind(), entry.getType(), entry.getId(), entry.getPageIndex(), results, entry);
		return Boolean.valueOf(flag);
	}

	public final void onPostExecute(Object obj)
	{
		Boolean result = (Boolean)obj;
		// Called on failure too, so the list view must handle a false flag with whatever rows
		// arrived.
		listView.onMoreLoaded(result.booleanValue(), results);
	}
}
