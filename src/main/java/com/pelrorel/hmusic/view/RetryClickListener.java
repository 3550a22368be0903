/*
 * Retry handler for the error view: shows child 1 again and re-runs the category query.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

final class RetryClickListener
	implements android.view.View.OnClickListener
{
	final CategoryFlipper owner;

	RetryClickListener(CategoryFlipper flipper)
	{
		super();
		owner = flipper;
	}

	public final void onClick(View view)
	{
		owner.setDisplayedChild(1);
		owner.queryCategory();
	}
}
