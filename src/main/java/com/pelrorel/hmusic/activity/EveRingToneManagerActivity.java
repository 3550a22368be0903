/*
 * Hosts an EveRingToneManagerView as a top-level screen with the back button hidden. A ringtone
 * picker result comes back through onActivityResult, which makes the picked URI the system default
 * for the type given by the request code, refreshes player state and broadcasts the change. The
 * view is released in onDestroy.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.view.EveRingToneManagerView;

public class EveRingToneManagerActivity extends EveBaseActivity {

	private EveRingToneManagerView managerView = null;

	@Override
	public void onActivityResult(int requestcode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			// request code 100 is not a ringtone type and is ignored
			if (requestcode != 100) {
				RingtoneManager.setActualDefaultRingtoneUri(this, requestcode, uri);
				PlayerManager.updateState();
				Intent intent = new Intent("com.pelrorel.hmusic.setringtone");
				// Only a ringtone-type result, with flagW on and the ring box enabled, gets the
				// 0x40 bit in the broadcast type.
				if (AppCore.flagW && requestcode == RingtoneManager.TYPE_RINGTONE && RingBoxManager.getInstance(this).isEnabled())
					requestcode |= 0x40;
				intent.putExtra("type", requestcode);
				intent.putExtra("uri", uri);
				sendBroadcast(intent);
				super.onActivityResult(requestcode, resultCode, data);
			}
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBackButtonFlag();

		managerView = new EveRingToneManagerView(this);
		setContentView(managerView);
		enableListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(AppCore.menuId("main_activity"), menu);
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		// Releases the view before super.onDestroy, while the activity is still valid.
		managerView.release();
		super.onDestroy();
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume() {
		super.onResume();
	}
}
