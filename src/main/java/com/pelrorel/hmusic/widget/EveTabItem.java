package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.android.mememusic.R$attr;

/**
 * One tab of an EveTabView: its label, drawn selected while its tab is the current one.
 */
public class EveTabItem extends TextView {

	public EveTabItem(Context context) {
		super(context, null, R$attr.tabItemStyle_mid);
		setGravity(Gravity.CENTER);
	}
}
