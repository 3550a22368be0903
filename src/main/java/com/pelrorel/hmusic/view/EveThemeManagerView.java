/*
 * Container for the theme screen that inflates its layout into itself, picks which ViewFlipper
 * page to show, and registers ThemeChangeReceiver on the activity for the theme list-update and
 * delete broadcasts.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;

public class EveThemeManagerView extends LinearLayout {

	ViewFlipper viewFlipper;
	EveThemeGridView themeGridView;

	private EveBaseActivity activity = null;

	private Handler handler = new ManagerHandler(this);

	private final BroadcastReceiver receiver = new ThemeChangeReceiver(this);

	public EveThemeManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Like the grid view, this requires the context to be an EveBaseActivity or the cast
		// throws.
		this.activity = (EveBaseActivity) context;
		View view = View.inflate(context,
				AppCore.layoutIdOf("eve_theme_manager_view"), this);
		this.viewFlipper = ((ViewFlipper) view
				.findViewById(AppCore.viewIdOfContext("viewFlipper")));
		this.themeGridView = ((EveThemeGridView) view
				.findViewById(AppCore.viewIdOfContext("themeGridView")));
		// Page 2 is shown while AppCore.themeBusy is set, with message 0 sent to ManagerHandler
		// after 200 ms; otherwise page 0 is shown for an empty theme list and page 1 when themes
		// exist.
		if (AppCore.themeBusy) {
			this.viewFlipper.setDisplayedChild(2);
			this.handler.sendEmptyMessageDelayed(0, 200L);
		} else if (AppCore.getInstance().themes.size() == 0)
			this.viewFlipper.setDisplayedChild(0);
		else
			this.viewFlipper.setDisplayedChild(1);
		IntentFilter filter = new IntentFilter("com.pelrorel.hmusic.theme.listupdate");
		filter.addAction("com.pelrorel.hmusic.theme.delete");
		activity.registerReceiver(receiver, filter);
	}
}
