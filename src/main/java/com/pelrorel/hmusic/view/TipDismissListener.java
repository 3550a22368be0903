/*
 * Dismisses the ring box tip on click.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.view.View;

import com.pelrorel.hmusic.AppCore;

final class TipDismissListener
	implements android.view.View.OnClickListener
{
	final EveRingBoxView owner;
	private final Context context;

	TipDismissListener(EveRingBoxView view, Context context)
	{
		super();
		owner = view;
		this.context = context;
	}

	public final void onClick(View view)
	{
		owner.rootView.findViewById(AppCore.viewIdOfContext("ringBoxTip")).setVisibility(View.GONE);
		// Recording the tip as shown keeps it from reappearing, judging by the call; the view is
		// hidden first regardless.
		EveRingBoxView.markTipShown(context);
	}

}
