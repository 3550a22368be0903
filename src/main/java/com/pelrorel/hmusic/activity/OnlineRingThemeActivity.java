/*
 * Root tab page that shows the nemo_skin category in a full-screen CategoryFlipper, with the back
 * button hidden. In onCreate the flipper is built and set as content before ensureLoaded and
 * enableListeners run. onDestroy calls refresh on it after the superclass teardown.
 */
package com.pelrorel.hmusic.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.view.CategoryFlipper;

public class OnlineRingThemeActivity extends EveBaseActivity {
    private CategoryFlipper listView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hideBackButtonFlag();
		setTitle(AppCore.stringIdOf("title_ring_theme"));
		// This constructor takes no trailing byte argument, unlike the one OnlineAllActivity uses.
		listView = new CategoryFlipper(this, "nemo_skin", null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(listView, params);
		listView.ensureLoaded();
        enableListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuIf = getMenuInflater();
		menuIf.inflate(AppCore.menuId("main_activity"), menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView.refresh();
		System.gc();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
