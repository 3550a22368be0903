/*
 * Hosts one category page as a ViewFlipper and loads its song list lazily through
 * CategoryQueryTask. Child 1 is shown at construction and on retry. CategoryQueryTask shows child
 * 0 on failure, and showResults shows child 2. The constructors only choose between a categoryName
 * key and a queryName/sourceType id. queryCategory turns that choice into the shared category
 * entry that the task reads.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.widget.EveScrollScreen;

import java.util.ArrayList;

public final class CategoryFlipper extends ViewFlipper
{
	private EveOnlineErrorView errorView;
	private EveOnlineListView listView;
	/**
	 * Built once by queryCategory and read by CategoryQueryTask on its worker thread.
	 */
	EveCategoryEntry category;
	private String extra;

	private String categoryName = null;

	private String queryName = null;

	private String categoryType = null;
	private String sourceType = null;
	/**
	 * Set by the first ensureLoaded call so tab switching queries only once; retries call
	 * queryCategory directly.
	 */
	private boolean loaded = false;
	/**
	 * When true, CategoryQueryTask also fills the ad or featured list, and getCurrentList returns
	 * the list header.
	 */
	boolean showList = false;

	private CategoryFlipper(Context context)
	{
		super(context);
		// The inflated layout must contain errorView and listView, or the casts and listener setup
		// fail.
		View view = inflate(context, AppCore.layoutIdOf("eve_online_musiclibrary"), this);
		errorView = (EveOnlineErrorView)view.findViewById(AppCore.viewIdOfContext("errorView"));
		listView = (EveOnlineListView)view.findViewById(AppCore.viewIdOfContext("listView"));
		setDisplayedChild(1);
		errorView.setOnClickListener(new RetryClickListener(this));
	}

	public CategoryFlipper(Context context, String categoryName, String categoryType)
	{
		this(context, categoryName, false, categoryType);
	}

	public CategoryFlipper(Context context, String categoryName, String categoryType, byte marker)
	{
		this(context);
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		extra = null;
		// queryName is also set here, but queryCategory prefers categoryName whenever it is
		// non-empty.
		queryName = categoryType;
	}

	/**
	 * Leaves categoryName null, so queryCategory uses queryName as the id and sourceType as the
	 * type.
	 */
	public CategoryFlipper(Context context, String queryName, String sourceType, boolean show)
	{
		this(context);
		this.queryName = queryName;
		this.sourceType = sourceType;
		showList = show;
	}

	public CategoryFlipper(Context context, String categoryName, boolean show)
	{
		this(context);
		this.categoryName = categoryName;
		showList = show;
	}

	public CategoryFlipper(Context context, String categoryName, boolean show, String categoryType)
	{
		this(context);
		this.categoryName = categoryName;
		showList = show;
		this.categoryType = categoryType;
	}

	/*内置的推荐分类入口*/
	static void addFeaturedEntries(ArrayList list)
	{
		EveCategoryEntry gxCategory1 = new EveCategoryEntry();
		gxCategory1.setId("242");
		gxCategory1.setTitle("中国好声音");
		gxCategory1.setType("song");
		gxCategory1.setDisplayType("1");
		gxCategory1.setBannerResId(2130837731);
		list.add(gxCategory1);
		EveCategoryEntry gxCategory2 = new EveCategoryEntry();
		gxCategory2.setId("202");
		gxCategory2.setType("song");
		gxCategory2.setTitle("那些年，吹起的音乐风");
		gxCategory2.setDisplayType("3");
		gxCategory2.setBannerResId(2130837673);
		list.add(gxCategory2);
		EveCategoryEntry gxCategory3 = new EveCategoryEntry();
		gxCategory3.setId("189");
		gxCategory3.setType("song");
		gxCategory3.setTitle("十大流行畅销金曲");
		gxCategory3.setDisplayType("4");
		gxCategory3.setBannerResId(2130837722);
		list.add(gxCategory3);
		EveCategoryEntry gxCategory4 = new EveCategoryEntry();
		gxCategory4.setId("204");
		gxCategory4.setType("song");
		gxCategory4.setTitle("音乐拯救过爱情，爱情拯救过人生");
		gxCategory4.setDisplayType("4");
		gxCategory4.setBannerResId(2130837706);
		list.add(gxCategory4);
	}

	public final void ensureLoaded()
	{
		if (!loaded)
		{
			loaded = true;
			queryCategory();
		}
	}

	public final void setScreen(EveScrollScreen eveScrollView)
	{
		listView.setScrollScreen(eveScrollView);
	}

	public final void showResults(ArrayList list, EveCategoryEntry categoryEntry, ArrayList list1)
	{
		listView.setOnlineList(list, categoryEntry, list1, false);
		setDisplayedChild(2);
	}

	public final void queryCategory()
	{
		// With both names empty nothing is queried and the flipper stays on child 1.
		if (!TextUtils.isEmpty(categoryName) || !TextUtils.isEmpty(queryName))
		{
			Log.i("EveOnlineMusicLibrary", "QueryCategory");
			// The same entry is reused on retry rather than recreated.
			if (category == null)
				category = new EveCategoryEntry();
			if(TextUtils.isEmpty(categoryName))
			{
				category.setId(queryName);
				category.setType(sourceType);
				category.kind = "category";
			}else
			{
				category.key = categoryName;
				category.typeCode = categoryType;
				category.kind = "category";
				// Only the name "singer", ignoring case, maps to type "singercategory"; every
				// other key uses "category".
				if(categoryName.equalsIgnoreCase("singer"))
					category.setType("singercategory");
				else
					category.setType("category");
			}
			// The task reads this flipper's category, so the entry must be fully set before
			// execute.
			CategoryQueryTask taskQueryCtg = new CategoryQueryTask(this, (byte)0);
			taskQueryCtg.execute(new Void[0]);
		}
	}

	public final View getCurrentList()
	{
		if (!showList)
			return null;
		return listView.getHeaderView();
	}

	public final void refresh()
	{
		listView.clearAdapters();
	}
}
