/*
 * Updates EveThemeManagerView when the theme list changes or a theme is deleted. With no themes in
 * AppCore it shows flipper child 0; otherwise it shows child 1 and refreshes the grid's adapter.
 * Other actions are ignored.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrorel.hmusic.AppCore;

final class ThemeChangeReceiver extends BroadcastReceiver {
	ThemeChangeReceiver(EveThemeManagerView paramEveThemeManagerView) {
		view = paramEveThemeManagerView;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.pelrorel.hmusic.theme.listupdate".equals(action)
				|| "com.pelrorel.hmusic.theme.delete".equals(action))
			if (AppCore.getInstance().themes.size() == 0)
				view.viewFlipper.setDisplayedChild(0);
			else {
				view.viewFlipper.setDisplayedChild(1);
				view.themeGridView.refreshAdapter();
			}
	}

	final EveThemeManagerView view;
}
