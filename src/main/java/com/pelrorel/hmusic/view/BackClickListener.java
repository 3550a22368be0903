/*
 * Handles the back button of the online search screen by finishing the owning activity, then
 * applying a slide-in-left and slide-out-right transition so the screen leaves to the right.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

import com.pelrorel.hmusic.AppCore;

final class BackClickListener implements android.view.View.OnClickListener
{
	final EveOnlineSearchView owner;

	BackClickListener(EveOnlineSearchView view)
	{
		super();
		owner = view;
	}

	public final void onClick(View view)
	{
		owner.activity.finish();
		owner.activity.overridePendingTransition(AppCore.animId("slide_in_left"), AppCore.animId("slide_out_right"));
	}
}
