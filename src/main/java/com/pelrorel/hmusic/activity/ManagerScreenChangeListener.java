/*
 * Keeps the manager screen's tab strip in step with its scroll pages: a new index switches
 * listeners off, records the tab and stops playback, while every call re-highlights the tab.
 */
package com.pelrorel.hmusic.activity;

import android.os.RemoteException;

import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.PageIndexListener;

/**
 * A page change highlights its tab and stops the preview; the CRBT page loads when first shown.
 */
final class ManagerScreenChangeListener implements PageIndexListener {
	final EveManagerMainActivity activity;

	ManagerScreenChangeListener(EveManagerMainActivity activity) {
		this.activity = activity;
	}

	public final void onIndexChanged(int index) {
		// A repeated index skips the stop, so playback continues.
		if (activity.selectedTab != index) {
			activity.setListenersActive(false);
			activity.selectedTab = index;
			if (PlayerManager.service != null) {
				try {
					PlayerManager.service.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		activity.tabView.setSelectedTab(index);
		// Runs each time the CRBT page is current, even on a repeated index.
		if (activity.scrollScreen.getChildAt(index) == activity.mouthCodeListView)
			activity.mouthCodeListView.load(false);
	}
}
