/*
 * Shows a theme's details from intent extras in a ThemeDetailView. The theme_online_flag extra
 * chooses which kind the entry_ring, entry_notify and entry_alarm extras are read as:
 * EveCategoryEntry when true, RingWrapper otherwise. Title, image and description are passed the
 * same way in both cases, and the title also becomes the screen title.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.view.ThemeDetailView;

public class EveThemeDetailActivity extends EveBaseActivity {

	private String tag = "EveThemeDetailActivity";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题

		Intent intent = getIntent();
		String themeTitle = (String) intent.getCharSequenceExtra("theme_title");
		String themeImage = (String) intent.getCharSequenceExtra("theme_image");
		String themeDesc = (String) intent.getCharSequenceExtra("theme_desc");

		Log.i(tag, "onStartCommand themeTitle=" + themeTitle + " image = " + themeImage);
		// The same three extra keys carry different Parcelable types depending on this flag, so
		// the sender must set it to match what it put in them.
		if (intent.getBooleanExtra("theme_online_flag", false)) {
			EveCategoryEntry ringEntry = (EveCategoryEntry) intent.getParcelableExtra("entry_ring");
			EveCategoryEntry notifyEntry = (EveCategoryEntry) intent.getParcelableExtra("entry_notify");
			EveCategoryEntry alarmEntry = (EveCategoryEntry) intent.getParcelableExtra("entry_alarm");
			ThemeDetailView detailView = new ThemeDetailView(this, themeTitle, themeImage, themeDesc, ringEntry, notifyEntry, alarmEntry);
			setContentView(detailView);
		} else {
			RingWrapper ringWrapper = (RingWrapper) intent.getParcelableExtra("entry_ring");
			RingWrapper notifyWrapper = (RingWrapper) intent.getParcelableExtra("entry_notify");
			RingWrapper alarmWrapper = (RingWrapper) intent.getParcelableExtra("entry_alarm");
			ThemeDetailView detailView = new ThemeDetailView(this, themeTitle, themeImage, themeDesc, ringWrapper, notifyWrapper, alarmWrapper);
			setContentView(detailView);
		}
		setTitle(themeTitle);
	}
}
