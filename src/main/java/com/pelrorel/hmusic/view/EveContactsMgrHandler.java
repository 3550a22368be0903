/*
 * Handler that defers loading the contacts manager view until AppCore's player controller exists.
 * Message 0 polls every 200 ms; once the controller is set, it hides the progress dialog and loads
 * the contacts.
 */
package com.pelrorel.hmusic.view;

import android.os.Handler;
import android.os.Message;

import com.pelrorel.hmusic.AppCore;

final class EveContactsMgrHandler extends Handler {

	EveContactsMgrHandler(EveContactsMgrView pContactsView) {
		super();
		mgrView = pContactsView;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			// Dropping pending copies first keeps at most one poll queued, even if message 0 is
			// sent several times.
			removeMessages(0);
			// Retry until the player controller is available
			if (AppCore.playerController == null) {
				sendEmptyMessageDelayed(0, 200L);
			} else {
				mgrView.activity.showProgressDialogSimple(false);
				mgrView.loadContacts();
				return;
			}
			break;

		}
	}

	final EveContactsMgrView mgrView;
}
