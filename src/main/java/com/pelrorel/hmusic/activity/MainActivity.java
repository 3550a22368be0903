/*
 * Hosts the main tab bar as an ActivityGroup, with each tab's activity embedded through the local
 * activity manager. onCreate adds the tabs in display order, and adds the theme tab only when
 * AppCore.inited is set. It then registers a shared result callback with EveBaseActivity and
 * starts the CMM SDK. onDestroy undoes both steps in reverse order.
 */
package com.pelrorel.hmusic.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.pelrorel.hmusic.AppCore;

public class MainActivity extends ActivityGroup
{
	private TabHost tabHost;
	/**
	 * Kept in a field so the same instance that onCreate adds to EveBaseActivity.resultCallbacks
	 * can be removed again in onDestroy.
	 */
	private ResultCallback resultCallback = new TabBarAnimator(this);

	/**
	 * Inflates an icon-only tab indicator, then sets the tab's content to an Intent for the given
	 * activity class under the given tag.
	 */
	private void addTab(String paramString, int paramInt, Class paramClass)
	{
		View picView = LayoutInflater.from(this).inflate(AppCore.layoutIdOf("activity_main_tabwidget"), null);
		((ImageView)picView.findViewById(AppCore.viewIdOfContext("tab_label"))).setImageResource(paramInt);
		TabHost.TabSpec localTabSpec = this.tabHost.newTabSpec(paramString);
		Intent intent = new Intent(this, paramClass);
		localTabSpec.setContent(intent);
        localTabSpec.setIndicator(picView);
		this.tabHost.addTab(localTabSpec);
	}

	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setTheme(AppCore.getInstance().getThemeResId());
		setContentView(AppCore.layoutIdOf("activity_main"));
		this.tabHost = ((TabHost)findViewById(android.R.id.tabhost));
		// setup with the local activity manager has to come before any addTab call, because tab
		// content given as an Intent needs it.
		this.tabHost.setup(getLocalActivityManager());
		addTab("OnlineRingView", AppCore.drawableIdOf("main_tab_item_home"), MainOnlineRingActivity.class);
		addTab("All", AppCore.drawableIdOf("main_tab_item_choice"), OnlineAllActivity.class);
        if (AppCore.inited)
            addTab("RingTheme", AppCore.drawableIdOf("main_tab_item_theme"), OnlineRingThemeActivity.class);
        boolean bool = AppCore.cmmReady;
        if (!bool)
            bool = AppCore.cmmOk;
        addTab("RingManager", AppCore.drawableIdOf("main_tab_item_management"), EveManagerMainActivity.class);
		addTab("More", AppCore.drawableIdOf("main_tab_item_more"), MoreActivity.class);
		this.tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
		EveBaseActivity.resultCallbacks.add(resultCallback);
		InitCmmInterface.initSDK(this);
	}

	@Override
	protected void onDestroy()
	{
		InitCmmInterface.exitApp();
		EveBaseActivity.resultCallbacks.remove(resultCallback);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
