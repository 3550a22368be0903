/*
 * Shows an EveRingTonePlugView and lets the options menu pick how long its clips are.
 * onCreateOptionsMenu checks the menu item that matches the view's current durationMode, and
 * onOptionsItemSelected maps a chosen item back to a duration and hands it to the view. The
 * showonline extra decides whether the online and search items are visible. The view reloads its
 * songs on each resume and releases its resources when back is pressed.
 */
package com.pelrorel.hmusic.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.view.EveRingTonePlugView;

public class EveRingToneActivity extends EveBaseActivity {

	private EveRingTonePlugView plugView = null;
	/**
	 * Defaults to true when the launching intent lacks the showonline extra.
	 */
	private boolean showOnline = true;

	public void onBackPressed() {
		plugView.releaseResources();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showOnline = getIntent().getBooleanExtra("com.pelrorel.hmusic.showonline", true);
		plugView = new EveRingTonePlugView(this);
		setContentView(plugView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(AppCore.menuId("ringtone_activity"), menu);

		int index = 0;
		// Maps the view's current mode to a menu id, falling back to the 5-second item when the
		// mode matches none of the four constants.
		final int duration = plugView.durationMode;
		// Default is short
		int idRes = AppCore.viewIdOfContext("menu_5s");
		if (duration == EveRingTonePlugView.DURATION_SHORT) {
			idRes = AppCore.viewIdOfContext("menu_5s");
		} else if (duration == EveRingTonePlugView.DURATION_MEDIUM) {
			idRes = AppCore.viewIdOfContext("menu_10s");
		} else if (duration == EveRingTonePlugView.DURATION_LONG) {
			idRes = AppCore.viewIdOfContext("menu_20s");
		} else if (duration == EveRingTonePlugView.DURATION_ALL) {
			idRes = AppCore.viewIdOfContext("menu_nolimit");
		}

		// Checks only the first matching item; index ends at the match position or at menu.size()
		// when no item matches.
		for (index = 0; index < menu.size(); index++) {
			MenuItem menuItem = menu.getItem(index);
			if (menuItem.getItemId() == idRes) {
				menuItem.setChecked(true);
				break;
			}
		}

		DebugLog.logInfo("EveRingToneActivity", "onCreateOptionsMenu index:" + index);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		// Without a usable SD card the duration stays unchanged and the item goes straight to the
		// default handling.
		if (!plugView.canUseSdCard()) {
			return super.onOptionsItemSelected(item);
		}

		// handled becomes true only for one of the four duration items; any other item leaves the
		// mode unchanged.
		int duration = EveRingTonePlugView.DURATION_ALL;

		if (item.getItemId() == AppCore.viewIdOfContext("menu_5s")) {
			duration = EveRingTonePlugView.DURATION_SHORT;
			handled = true;
		} else if (item.getItemId() == AppCore.viewIdOfContext("menu_10s")) {
			duration = EveRingTonePlugView.DURATION_MEDIUM;
			handled = true;
		} else if (item.getItemId() == AppCore.viewIdOfContext("menu_20s")) {
			duration = EveRingTonePlugView.DURATION_LONG;
			handled = true;
		} else if (item.getItemId() == AppCore.viewIdOfContext("menu_nolimit")) {
			duration = EveRingTonePlugView.DURATION_ALL;
			handled = true;
		}

		if (handled) {
			item.setChecked(true);
			plugView.setDurationMode(duration);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		int size = menu.size();
		for (int i = 0; i < size; i++) {
			MenuItem ie = menu.getItem(i);

			int rid = ie.getItemId();
			if (rid == AppCore.viewId(this, "menu_online") || rid == AppCore.viewId(this, "menu_search")) {
				// Only the online and search items are affected; all other items keep their
				// visibility.
				if (showOnline) {
					ie.setVisible(true);
				} else {
					ie.setVisible(false);
				}
			}

		}

		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume() {
		// Reloads before super.onResume so the list reflects songs added or removed while the
		// screen was hidden.
		plugView.reloadSongs();
		super.onResume();
	}

}
