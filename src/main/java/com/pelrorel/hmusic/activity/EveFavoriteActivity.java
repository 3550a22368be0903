/*
 * Shows the favorites screen from the eve_favorite_activity layout without a title bar.
 */
package com.pelrorel.hmusic.activity;

import android.os.Bundle;
import android.view.Window;

import com.pelrorel.hmusic.AppCore;

public class EveFavoriteActivity extends EveBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
		setContentView(AppCore.layoutIdOf("eve_favorite_activity"));
	}
}
