/*
 * Draws a page indicator as a row of ImageViews driven by ScrollStateListener calls. Each
 * onScrollStart adds one indicator, onPageSelected colours them for the current page, and
 * onScrollEnd switches all later additions and colouring to dot images. In the default bar mode,
 * bars share the width equally and every bar up to the selected page is filled; in image mode only
 * the selected dot is different.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;

public class SimpleScreenIndicatorWidget extends LinearLayout implements ScrollStateListener
{
	private boolean imageIndicators = false;

	public SimpleScreenIndicatorWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final void onScrollStart()
	{
		ImageView image = new ImageView(getContext());
		if (imageIndicators)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) AppCore.dpToPx(18.0F), (int) AppCore.dpToPx(18.0F));
			image.setPadding(8, 8, 8, 8);
			image.setLayoutParams(params);
			addView(image);
		}
		else
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) AppCore.pxToDp(7.0F));
			// Equal weight makes every bar an equal share of the row's width.
			params.weight = 1;
			image.setLayoutParams(params);
			addView(image);
		}
	}

	@Override
	public final void onPageSelected(int pagenum)
	{
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++)
		{
			// The cast relies on every child having been added by onScrollStart.
			ImageView child = (ImageView) getChildAt(index);
			if (imageIndicators)
			{
				if (index == pagenum)
				{
					child.setImageResource(AppCore.drawableIdOf("cc_screen_indicate_pot_selected"));
				}
				else
				{
					child.setImageResource(AppCore.drawableIdOf("cc_screen_indicate_pot"));
				}
			}
			else
			{
				// Filled up to and including the page: with five bars and page 2, bars 0 to 2 are
				// coloured and bars 3 and 4 get black at alpha 128 of 255.
				if (index <= pagenum)
				{
					child.setBackgroundColor(Color.parseColor("#D95037"));
				}
				else
				{
					child.setBackgroundColor(Color.parseColor("#000000"));
					child.getBackground().setAlpha(128);
				}
			}
		}
	}

	@Override
	public final void onScrollEnd()
	{
		imageIndicators = true;
	}

}
