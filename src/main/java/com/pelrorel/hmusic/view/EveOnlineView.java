/*
 * A tabbed category browser: a tab strip sits above an EveScrollScreen that holds one
 * CategoryFlipper page per category entry. loadCategories fills the entries first. It keeps up to
 * five remote tabs, or it builds four default tabs and, when online mode is on, starts a
 * TabLoadTask. initLayout then creates tabs and pages in the same order, so tab index i matches
 * categoryPages index i. Tab selection and screen changes are handled by listener objects that
 * hold this view.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.widget.EveScrollScreen;
import com.pelrorel.hmusic.widget.EveTabView;

import java.util.ArrayList;
import java.util.Iterator;

public class EveOnlineView extends LinearLayout {
	EveScrollScreen scrollScreen;
	EveTabView tabView;

	/**
	 * 当前使用的分类条目
	 */
	private ArrayList categoryEntries;
	/**
	 * 每个分类对应的页面
	 */
	ArrayList categoryPages;

	/**
	 * Tab titles, kept in the same order as categoryPages.
	 */
	private ArrayList categoryTitles;

	int selectedIndex = 0;
	/**
	 * Category ids given to the four default tabs that are built when no remote tabs are used.
	 */
	private String defaultHotId = "6";
	private String defaultNewId = "241";
	private String defaultRecommendId = "10";
	private String defaultMoreId = "184";
	
	public EveOnlineView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		categoryPages = new ArrayList();
		categoryEntries = new ArrayList();
		categoryTitles = new ArrayList();

		// The theme and phone info are set only under AppCore.fullInit and only for an Activity
		// context; initPhoneInfo runs only while simCount is 0.
		if (AppCore.fullInit) {
			if (context instanceof Activity) { // 设置主题
				Log.d("EveOnlineView", "EveOnlineView set Theme");
				Activity activity = ((Activity) context);
				activity.setTheme(AppCore.getInstance().getThemeResId());
				int cellcount = UserInfoManager.simCount;
				if (cellcount == 0) {
					UserInfoManager.initPhoneInfo();
				}
			}
		}
		// Must run before the listener line below, because initLayout is what creates tabView.
		initLayout(context);
	
		tabView.setOnTabSelectListener(new TabSelectListener(this));
	}

	/**
	 * Uses an empty link and type "category", so initLayout builds these pages by key and
	 * categoryId.
	 */
	private static EveCategoryEntry createEntry(final String paramString1,
			final String paramString2, final String id) {
		return createEntry(paramString1, "", paramString2, "category", id);
	}

	/**
	 * The argument order is key, link, title, type, id; title comes third even though the fields
	 * are set in another order.
	 */
	private static EveCategoryEntry createEntry(final String paramString1,
			final String paramString2, final String paramString3,
			final String paramString4, final String id) {
		final EveCategoryEntry local1 = new EveCategoryEntry();

		local1.key = paramString1;
		local1.type = paramString4;
		local1.title = paramString3;
		local1.link = paramString2;
		local1.categoryId = id;
		return local1;
	}

	private void initLayout(final Context context) {
		this.setOrientation(LinearLayout.VERTICAL);

		Log.i("EveOnlineView", "initLayout");
		final LinearLayout.LayoutParams tabParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		this.tabView = new EveTabView(context);
		// Weights 1 and 20 split the leftover height between the tab strip and the page area.
		tabParams.weight = 1.0F;
		this.tabView.setLayoutParams(tabParams);
		this.tabView.setId(-13395695);
		// This must fill categoryEntries before the loop below reads it.
		loadCategories(); // 加载分类信息

		final LinearLayout.LayoutParams scrollParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollParams.weight = 20.0F;

		final EveScrollScreen scrollView = new EveScrollScreen(context, null);

		this.scrollScreen = scrollView;
		// An entry with an empty link is keyed by key and passes categoryId. An entry with a link
		// is keyed by link and type and gets no categoryId. Only index 0 receives
		// AppCore.showRecommend.
		for (int i = 0; i < categoryEntries.size(); i++) {
			final EveCategoryEntry localFxCategoryEntry = (EveCategoryEntry) categoryEntries
					.get(i);
			if (TextUtils.isEmpty(localFxCategoryEntry.link)) {
				this.tabView.addTab(localFxCategoryEntry.key,
						localFxCategoryEntry.title);

				if (i == 0) {
					this.categoryPages.add(new CategoryFlipper(context,
							localFxCategoryEntry.key, AppCore.showRecommend, localFxCategoryEntry.categoryId));
				} else {
					this.categoryPages.add(new CategoryFlipper(context,
							localFxCategoryEntry.key, localFxCategoryEntry.categoryId));
				}
				this.categoryTitles.add(localFxCategoryEntry.title);
			} else {
				this.tabView.addTab(localFxCategoryEntry.link,
						localFxCategoryEntry.title);

				if (i == 0) {
					this.categoryPages.add(new CategoryFlipper(context,
							localFxCategoryEntry.link, localFxCategoryEntry.type, AppCore.showRecommend));
				} else {
					this.categoryPages.add(new CategoryFlipper(context,
							localFxCategoryEntry.link, localFxCategoryEntry.type));
				}
				this.categoryTitles.add(localFxCategoryEntry.title);
			}
			// The page added for entry i is at index i, so it lines up with tab i.
			this.scrollScreen.addView((View) this.categoryPages.get(i));
		}
		this.scrollScreen.setLayoutParams(scrollParams);
		this.addView(this.tabView);
		// After both children are added, page 0 alone is loaded and given the screen. This is
		// valid because both branches of loadCategories add at least one entry.
		this.addView(this.scrollScreen);

		((CategoryFlipper) this.categoryPages.get(0)).ensureLoaded();
		((CategoryFlipper) this.categoryPages.get(0))
				.setScreen(this.scrollScreen);
		this.scrollScreen.setOnScreenChangeListener(new TabChangeListener(this));
	}

	public static void onShow() {
	}

	public static void onHide() {
	}

	/**
	 * 分类信息加载及创建
	 */
	private void loadCategories() {
		final MusicApiImpl api = new MusicApiImpl();
		boolean flag = false;
		final ArrayList localArrayList = new ArrayList();
		// Remote tabs are used only when the call succeeds, returns entries and online mode is on.
		// Otherwise the four default tabs are built.
		if (api.getTabs("nemo_tab", localArrayList) && AppCore.onlineEnabled
				&& !localArrayList.isEmpty()) {
			flag = true;
		}
		if (flag) { // 远程加载数据
			this.categoryEntries.clear();
			int i = 0;
			// At most five remote tabs are kept; seven returned entries give five tabs. The
			// categoryId is null for each of them.
			while (i < localArrayList.size() && i < 5) {
				final EveCategoryEntry localFxCategoryEntry = (EveCategoryEntry) localArrayList
						.get(i);
				this.categoryEntries.add(createEntry(
						localFxCategoryEntry.key,
						localFxCategoryEntry.link,
						localFxCategoryEntry.title,
						localFxCategoryEntry.type, null));
				i++;
			}
		} else { // 构造默认数据
			// The four defaults all have empty links, so initLayout takes the key branch for each.
			this.categoryEntries.clear();
			this.categoryEntries
					.add(createEntry(
							"sqb_hot",
							this.getResources().getString(
									AppCore.stringIdOf("mainmenu_hottest")),
							defaultHotId));
			this.categoryEntries
					.add(createEntry(
							"sqb_new",
							this.getResources().getString(
									AppCore.stringIdOf("mainmenu_newest")),
							defaultNewId));
			this.categoryEntries
					.add(createEntry(
							"sqb_recommend",
							this.getResources().getString(
									AppCore.stringIdOf("mainmenu_recommend")),
							defaultRecommendId));
			this.categoryEntries
					.add(createEntry(
							"sqb_other",
							this.getResources().getString(
									AppCore.stringIdOf("mainmenu_more")),
							defaultMoreId));
			if (AppCore.onlineEnabled) {
				new TabLoadTask(this, (byte) 0).execute(new Void[0]);
			}
		}
	}

	/**
	 * Uses tabView's selected index, not the selectedIndex field. It loads that page, then reports
	 * the bottom of its current list to scrollScreen, or passes (true, 0) when there is no list.
	 */
	public final void refreshDisplayedChild() {
		((CategoryFlipper) this.categoryPages.get(this.tabView.getSelectedIndex()))
				.ensureLoaded();
		final View v = ((CategoryFlipper) this.categoryPages.get(this.tabView
				.getSelectedIndex())).getCurrentList();

		Log.i("EveOnlineView", "setDisplayedChild v=" + v);
		if (v == null) {
			this.scrollScreen.updateBottom(
					true, 0);
			return;
		}
		Log.i("EveOnlineView", "setDisplayedChild v.getBottom()=" + v.getBottom());
		this.scrollScreen.updateBottom(
				false, v.getBottom());
	}

	public final void refreshAll() {
		// Calls refresh on every page, in tab order.
		Iterator localIterator = this.categoryPages.iterator();
		while (localIterator.hasNext())
			((CategoryFlipper) localIterator.next()).refresh();
	}
	
}
