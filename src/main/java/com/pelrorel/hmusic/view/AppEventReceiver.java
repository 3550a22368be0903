/*
 * Listens for app-wide broadcasts on behalf of one CrbtManagerView and turns each into a call on
 * it. An exit broadcast releases the view, an order broadcast queues a delayed reload, and either
 * login-success action reloads it at once.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;

final class AppEventReceiver extends BroadcastReceiver {
	AppEventReceiver(CrbtManagerView paramEveCRBTManagerView) {
		this.manager = paramEveCRBTManagerView;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		String str = paramIntent.getAction();
		DebugLog
				.logInfo("EveCRBTManagerView", "mAppReceiver action = " + str);
		// Intents without an action are ignored.
		if (str == null)
			return;

		if (str.equals("com.pelrorel.hmusic.ExitApp")) {
			this.manager.release();
		} else if (str.equals(CmMusicApi.CRBT_ORDER_KEY)) {
			// The reload goes through the view's handler with a 100 ms delay, and ManagerHandler2
			// handles message 0 as load(true).
			this.manager.handler.sendEmptyMessageDelayed(0, 100L);
		} else if (str.equals("CT_LOGIN_SUCC_QRY_CRBT")) {
			this.manager.load(true);
		} else if (str.equals("CT_LOGIN_SUCC_CHANGE_CRBT")) {
			this.manager.load(true);
		}
	}

	final CrbtManagerView manager;
}
