/*
 * Runs a song search, then either opens the result list or shows a toast. doInBackground returns
 * "OK" or "failed". onResult launches EveOnlineListActivity with a page-1 "search" entry only when
 * the search succeeded and returned rows.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveOnlineListActivity;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;

final class SearchTask extends AsyncCallTask
{
	final EveOnlineSearchView searchView;
	private Activity activity;
	ToneService musicApi = new MusicApiImpl();
	ArrayList results = new ArrayList();
	/**
	 * Non-null only when the carrier search ran; onResult reads it to set hasMore and to pick the
	 * error text.
	 */
	CmMusicApi searchClient = null;
	/**
	 * Set in doInBackground and reused as the title and id of the result entry.
	 */
	String query;
	
	public SearchTask(EveOnlineSearchView view, Activity activity, int itemId)
	{
		super(activity, itemId);
		searchView = view;
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Object obj)
	{
		String result = (String)obj;
		if(result != null && result.equalsIgnoreCase("OK"))
		{
			if(results.size() == 0)
			{
				MessageToast.makeText(activity, "查询结果为空", Toast.LENGTH_SHORT).show();
			}else
			{
				EveCategoryEntry entry = new EveCategoryEntry();
				entry.setPage(1);
				// The carrier search reports no more-pages flag, so hasMore is always true there;
				// the tone service supplies its own flag.
				entry.hasMore = searchClient != null || musicApi.hasMore();
				entry.kind = "search";
				entry.setType("search");
				entry.state = 0;
				entry.setTitle(query);
				entry.setId(query);
				entry.loading = false;
				EveOnlineListActivity.launch(activity, entry, results);
			}
		}else
		{
			// On failure the carrier's return message is shown when non-empty; otherwise a generic
			// network error toast.
			if(searchClient != null && (searchClient.getReturnMsg() != null && searchClient.getReturnMsg().length() > 0))
			{
				MessageToast.makeText(activity, "查询歌曲失败，" + searchClient.getReturnMsg(), Toast.LENGTH_SHORT).show();
			}else
			{
				MessageToast.makeText(activity, "查询歌曲失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public final Object doInBackground(Object params[])
	{
		query = (String)params[0];
		String result = "failed";
		// AppCore.cmmReady picks the search backend; both ask for page 1.
		if(AppCore.cmmReady)
		{
			searchClient = new CmMusicApi(activity);
			if(searchClient.searchSongs(query, 1, results))
			{
				result = "OK";
			}
		}else
		{
			boolean flag = musicApi.search(query, 1, results);
			if(flag)
				result = "OK";
		}
		return result;
	}
	
	public final void onCancelled()
	{
		super.onCancelled();
	}
}
