/*
 * Cached as a row view's tag so the adapter can reuse looked-up child views. Group rows fill only
 * titleView; local rows fill every view except loadingBar.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class ViewHolder2
{
	CircularProgressBar playProgress;
    ImageView radioView;
    TextView timeView;
    TextView titleView;
    Button setButton;
    ProgressBar loadingBar;
    
	final RingtoneListAdapter adapter;
    
    public ViewHolder2(RingtoneListAdapter adapter)
    {
    	this.adapter = adapter;
    }
}
