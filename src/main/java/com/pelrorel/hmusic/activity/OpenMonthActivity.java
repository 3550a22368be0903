/*
 * Shows the monthly package screen without a title bar. The amount from the OpenCp extra, 0 by
 * default, is stored in a static field before OpenMonthView is created, and is inserted between
 * two literal parts of the title.
 */
package com.pelrorel.hmusic.activity;

import android.os.Bundle;
import android.view.Window;

import com.pelrorel.hmusic.view.OpenMonthView;

public class OpenMonthActivity extends EveBaseActivity {
	public static int cpAmount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		cpAmount = getIntent().getIntExtra("OpenCp", 0);
		setContentView(new OpenMonthView(this));
		setTitle("\u5531\u54cd\u4e3b\u65cb\u5f8b" + cpAmount + "\u5143\u5305");
	}
}
