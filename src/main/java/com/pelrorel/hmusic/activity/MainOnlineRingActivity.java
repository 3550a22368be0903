/*
 * Shows the online ring view, either as a root screen or with a back button. onCreate registers a
 * receiver for the ExitApp action, and onDestroy unregisters it. onPause and onResume toggle
 * EveOnlineView's shown state, and onResume may also show a one-time upgrade prompt.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.api.VersionInfo;
import com.pelrorel.hmusic.view.EveOnlineView;

public class MainOnlineRingActivity extends EveBaseActivity
{
	private EveOnlineView ringView;
	protected BroadcastReceiver exitReceiver = new MainOnlineRingReceiver(this);

    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only a parent extra of 1 keeps the back button. A missing extra reads as 0 and hides it.
		int parent = getIntent().getIntExtra("parent", 0);
		if(parent != 1) {
			hideBackButtonFlag();
		}
		setTitle(AppCore.stringIdOf("nemo_name"));
		ringView = new EveOnlineView(this, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(ringView, params);

		AppCore.setBackgroundColor(this, ringView);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelrorel.hmusic.ExitApp");
		registerReceiver(exitReceiver , filter);
        if(UserInfoManager.simCount == 0)
        	UserInfoManager.initPhoneInfo();	
        enableListeners();
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuIf = getMenuInflater();
		menuIf.inflate(AppCore.menuId("main_activity"), menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		ringView.refreshAll();
		super.onDestroy();
		System.gc();
	}

	protected void onPause() {
		EveOnlineView.onHide();
		super.onPause();
	}
	
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	protected void onResume() {
		EveOnlineView.onShow();
		Log.i("MainOnlineRingActivity", "onResume mbFirst=" + UserInfoManager.initialized + " mForceUpgrade=" + UserInfoManager.forceUpgrade);
		// The prompt appears only for a normal or forced upgrade when both the URL and the
		// description are present. initialized is cleared before the dialog is shown, so later
		// resumes skip it.
		if(UserInfoManager.initialized) {
		    if((UserInfoManager.forceUpgrade == VersionInfo.UPGRADE_NORMAL) || (UserInfoManager.forceUpgrade == VersionInfo.UPGRADE_FORCE)) {
			    if(null != UserInfoManager.upgradeUrl && null != UserInfoManager.upgradeDesc) {
				    UserInfoManager.initialized = false;
				    showUpgradeDialog(UserInfoManager.forceUpgrade, UserInfoManager.upgradeUrl, UserInfoManager.upgradeDesc);
			    }
			}
		}
		super.onResume();
	}
}
