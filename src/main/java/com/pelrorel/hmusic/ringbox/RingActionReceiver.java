/*
 * Routes app broadcasts to RingBoxManager: a ringtone change can switch the box off, a deleted
 * song is removed from it, and a finished download refreshes the matching ring from storage.
 */
package com.pelrorel.hmusic.ringbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;

final class RingActionReceiver extends BroadcastReceiver {

	final RingBoxManager manager;

	RingActionReceiver(RingBoxManager ringboxmanager) {
		super();
		manager = ringboxmanager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.pelrorel.hmusic.setringtone")) {
			int ringType = intent.getIntExtra("type", 1);
			// Bit 1 marks a default-ringtone change and bit 64 exempts it. Type 1, also the
			// default when the extra is absent, disables the box. Type 65, which playNextRing
			// passes to setRingtone, does not.
			boolean defaultChanged = (ringType & 1) == 1 && (ringType & 64) != 64;
			if (defaultChanged && manager.isEnabled())
				manager.setEnabled(false);
		} else if (action.equals("com.pelrorel.hmusic.deletefile")) {
			RingWrapper ring = (RingWrapper) intent.getParcelableExtra("song");
			if (ring != null)
				manager.removeRing(ring);
		} else if (action.equals("download_finished")) {
			String ringId = intent.getStringExtra("download_finished");
			RingWrapper rw = AppCore.getInstance().getStorage().findRingByOnlineSongId(ringId);
			if (rw != null)
				manager.updateRing(rw);
		}
	}
}
