/*
 * Shows the about screen: requests no title and installs an EveAboutView as content, which the
 * base class wraps in its own root layout.
 */
package com.pelrorel.hmusic.activity;

import android.os.Bundle;
import android.view.Window;

import com.pelrorel.hmusic.view.EveAboutView;

public class EveAboutActivity extends EveBaseActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		EveAboutView aboutView = new EveAboutView(this);
		setContentView(aboutView);
	}

}
