/*
 * Alternative main screen that hides the tab widget and switches between three tabs (home, weekly
 * and ring manager) from an options menu. onOptionsItemSelected maps the menu item ids to tab
 * indexes 0 to 2, then invalidates the menu. That makes onPrepareOptionsMenu run again and swap
 * each item's icon to match the current tab.
 */
package com.pelrorel.hmusic.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.pelrorel.hmusic.AppCore;

public class MainActivity_SmartBar extends TabActivity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppCore.layoutIdOf("activity_main_smartbar"));

		final TabHost localTabHost = getTabHost();
		localTabHost.addTab(localTabHost.newTabSpec("OnlineRingView").setIndicator("OnlineRingView").setContent(new Intent(this, MainOnlineRingActivity.class)));
		localTabHost.addTab(localTabHost.newTabSpec("WeeklyRing").setIndicator("WeeklyRing").setContent(new Intent(this, OnlineWeeklyRingActivity.class)));
		localTabHost.addTab(localTabHost.newTabSpec("RingManager").setIndicator("RingManager").setContent(new Intent(this, EveRingToneManagerActivity.class)));
		// The tab strip is hidden because tab selection comes from the options menu instead.
		getTabWidget().setVisibility(View.GONE);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuIf = getMenuInflater();
		menuIf.inflate(AppCore.menuId("main_tab_menu"), menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items outside tab_group go straight to the superclass without changing the tab.
		if (item.getGroupId() == AppCore.viewIdOfContext("tab_group"))
		{
			if (item.getItemId() == AppCore.viewIdOfContext("tab_menu_home"))
			{
				getTabHost().setCurrentTab(0);
			}
			else
			if (item.getItemId() == AppCore.viewIdOfContext("tab_menu_weekly"))
			{
				getTabHost().setCurrentTab(1);
			}
			else
			if (item.getItemId() == AppCore.viewIdOfContext("tab_menu_management"))
			{
				getTabHost().setCurrentTab(2);
			}
		}
		// Invalidating after every selection forces onPrepareOptionsMenu to rerun, so the icons
		// follow the newly current tab.
		invalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}

	public boolean onPrepareOptionsMenu(Menu menu)
	{
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			// The current tab is read for each item. With tab 1 current, the weekly item gets
			// main_tab_choice and the other two get their _h variants.
			int tab = getTabHost().getCurrentTab();
			if (item.getGroupId() == AppCore.viewIdOfContext("tab_group"))
			{
				if (item.getItemId() == AppCore.viewIdOfContext("tab_menu_home"))
				{
					item.setIcon(tab == 0 ? AppCore.drawableIdOf("main_tab_home") : AppCore.drawableIdOf("main_tab_home_h"));
				}
				else
				if (item.getItemId() == AppCore.viewIdOfContext("tab_menu_weekly"))
				{
					item.setIcon(tab == 1 ? AppCore.drawableIdOf("main_tab_choice") : AppCore.drawableIdOf("main_tab_choice_h"));
				}
				else
				if (item.getItemId() == AppCore.viewIdOfContext("tab_menu_management"))
				{
					item.setIcon(tab == 2 ? AppCore.drawableIdOf("main_tab_setting") : AppCore.drawableIdOf("main_tab_setting_h"));
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
