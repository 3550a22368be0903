/*
 * Runs the first query for a CategoryFlipper and switches its displayed child on the result. The
 * song list comes from getCategoryList when the category has no category key, and from getList
 * when it does. When showList is set, a side list is filled at the same time. That list holds the
 * four built-in entries when cttReady is set without cmmReady. Otherwise it holds the "sqb_ad"
 * list, fetched only after songs succeed.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;

import java.util.ArrayList;

final class CategoryQueryTask extends AsyncTask
{

	final CategoryFlipper owner;

	private CategoryQueryTask(CategoryFlipper flipper)
	{
		super();
		this.owner = flipper;
	}

	CategoryQueryTask(CategoryFlipper flipper, byte marker)
	{
		this(flipper);
	}

	private ArrayList songs = new ArrayList();
	private ArrayList ads = new ArrayList();

	public final Object doInBackground(Object params[])
	{
		ToneService toneService = new MusicApiImpl();
		boolean flag = false;
		if(TextUtils.isEmpty(owner.category.getCategory()))
		{
			/*获取指定分类的歌曲列表*/
			flag = toneService.getCategoryList(owner.category.getKind(), owner.category.getType(), owner.category.getId(), owner.category.getPageIndex(), songs, owner.category);
			// The built-in entries are added even if the song query failed; the remote ad list
			// needs a successful song query.
			if(AppCore.cttReady && !AppCore.cmmReady)
			{
				if(owner.showList)
					CategoryFlipper.addFeaturedEntries(ads);
			}else
				if(flag && owner.showList)
					/*如果获取歌曲成功*/
					toneService.getList("sqb_ad", 0, null, ads, null, null);
		}
		else
		{
			flag =toneService.getList(owner.category.getCategory(), owner.category.getPageIndex(), owner.category.typeCode, songs, owner.category, null);
			if(AppCore.cttReady && !AppCore.cmmReady)
			{
				if(owner.showList)
					CategoryFlipper.addFeaturedEntries(ads);
			}else

				if(flag && owner.showList)
					/*如果获取歌曲成功*/
					toneService.getList("sqb_ad", 0, null, ads, null, null);
		}
		return Boolean.valueOf(flag);
	}

	@Override
	public final void onPostExecute(Object obj)
	{
		Boolean result = (Boolean)obj;
		// A successful query that returns no songs is treated like a failure and shows child 0.
		if (result && songs.size() > 0)
		{
			owner.showResults(songs, owner.category, ads);
		} else
		{
			owner.setDisplayedChild(0);
		}
		super.onPostExecute(result);
	}

}
