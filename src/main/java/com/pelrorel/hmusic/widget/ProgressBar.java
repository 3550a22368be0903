/*
 * Inflates the progress_bar layout into this LinearLayout and keeps its ProgressTextView so
 * subclasses can set the progress text.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;

public class ProgressBar extends LinearLayout
{

	protected TextView progressText;

	public ProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(AppCore.layoutIdOf("progress_bar"), this);
		// The lookup runs after inflation, so the view exists when it is found.
		progressText = (TextView) findViewById(AppCore.viewIdOfContext("ProgressTextView"));
	}


}
