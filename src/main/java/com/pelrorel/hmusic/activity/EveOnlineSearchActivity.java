/*
 * Builds the search view as the whole content, then registers a receiver for the app-wide exit
 * broadcast, which is unregistered on destroy.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pelrorel.hmusic.view.EveOnlineSearchView;

/**
 * Online search screen hosting EveOnlineSearchView; it closes when the app exits.
 */
public class EveOnlineSearchActivity extends EveBaseActivity {
	private BroadcastReceiver exitReceiver = new OnlineSearchFinishReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new EveOnlineSearchView(this));
		registerReceiver(exitReceiver, new IntentFilter("com.pelrorel.hmusic.ExitApp"));
		enableListeners();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}
}
