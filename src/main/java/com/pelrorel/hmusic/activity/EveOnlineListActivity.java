/*
 * Shows an online category's list of rings in an EveOnlineListView. launch packs the parent
 * category and list into the intent; onCreate reads them back, fills the view and registers a
 * receiver for set-ringtone and download-finished broadcasts. onResume registers a second receiver
 * for the app-exit broadcast, and onDestroy unregisters both receivers and clears the view's
 * adapters. With the setringtone extra true, an extra options menu is shown.
 */
package com.pelrorel.hmusic.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Window;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.view.EveOnlineListView;

import java.util.ArrayList;

/**
 * 在线音乐列表Activity
 * 
 */
public class EveOnlineListActivity extends EveBaseActivity {

	/**
	 * The ring list and parent category read from the intent in onCreate; both are cleared in
	 * onDestroy.
	 */
	private ArrayList ringList;

	private EveCategoryEntry parentEntry;

	EveOnlineListView onlineListView;

	private boolean setRingtoneMode;

	/**
	 * Registered in onResume and unregistered in onDestroy.
	 */
	protected BroadcastReceiver exitAppReceiver = new OnlineListFinishReceiver(this);

	public static void launch(Activity activity, EveCategoryEntry categoryEntry, ArrayList arraylist) {
		Log.d("EveOnlineListActivity", "launch EveOnlineListActivity");
		// Returns without starting anything when either argument is null.
		if (arraylist == null || categoryEntry == null)
			return;
		Intent intent = new Intent();
		intent.setClass(activity, EveOnlineListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("parent", categoryEntry);
		bundle.putParcelableArrayList("list", arraylist);
		// Activities started through launch never enable set-ringtone mode.
		bundle.putBoolean("setringtone", false);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
		setContentView(AppCore.layoutIdOf("eve_online_list_activity"));
		onlineListView = (EveOnlineListView) findViewById(AppCore.viewIdOfContext("onlineListView"));
		parentEntry = (EveCategoryEntry) getIntent().getExtras().getParcelable("parent");
		ringList = getIntent().getExtras().getParcelableArrayList("list");
		setRingtoneMode = getIntent().getBooleanExtra("setringtone", false);
		// Without a list the title and list are left unset, though the receiver below is still
		// registered.
		if (ringList != null) {
			this.setTitle(parentEntry.getName());
			onlineListView.setOnlineList(ringList, parentEntry, null, setRingtoneMode);
		}

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.pelrorel.hmusic.SET_RINGTONE_SUCCESS");
		intentfilter.addAction("download_finished");
		registerReceiver(downloadReceiver, intentfilter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The online_setring_activity menu is inflated only in set-ringtone mode.
		if (setRingtoneMode) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(AppCore.menuId("online_setring_activity"), menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		unregisterReceiver(exitAppReceiver);
		unregisterReceiver(downloadReceiver);
		ringList = null;
		parentEntry = null;
		onlineListView.clearAdapters();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.pelrorel.hmusic.ExitApp");
		registerReceiver(exitAppReceiver, intentfilter);
	}

	/**
	 * Must stay registered from onCreate to onDestroy, since onDestroy unregisters it
	 * unconditionally.
	 */
	private final BroadcastReceiver downloadReceiver = new OnlineListActionReceiver(this);

}
