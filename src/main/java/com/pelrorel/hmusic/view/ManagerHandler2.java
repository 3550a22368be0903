/*
 * Handler for CrbtManagerView in which message 0 reloads the view with load(true) and any other
 * message is ignored.
 */
package com.pelrorel.hmusic.view;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler2 extends Handler {
	ManagerHandler2(CrbtManagerView paramEveCRBTManagerView) {
		this.manager = paramEveCRBTManagerView;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			manager.load(true);
			break;

		}
	}

	final CrbtManagerView manager;
}
