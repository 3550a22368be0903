/*
 * Applies storage events on the main looper. Message 1 replaces the manager's ring list with an
 * empty one and reports removal. Message 2 reloads the rings from storage, sorts them by sort key
 * and reports loading.
 */
package com.pelrorel.hmusic.ringbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;

import java.util.ArrayList;
import java.util.Collections;

final class RingBoxHandler extends Handler {

	final RingBoxManager manager;

	RingBoxHandler(RingBoxManager manager2, Looper looper) {
		super(looper);
		manager = manager2;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.i("RingBox", (new StringBuilder("handleMessage,msg.what=")).append(msg.what).toString());
		switch (msg.what) {
		case 1:
			manager.rings = new ArrayList();
			manager.notifyRingsRemoved();
			break;

		case 2:
			manager.rings = AppCore.getInstance().getStorage().getRingBoxRings();
			Collections.sort(manager.rings, RingWrapper.SORT_KEY_COMPARATOR);
			manager.notifyRingsLoaded();
			break;
		}
	}
}
