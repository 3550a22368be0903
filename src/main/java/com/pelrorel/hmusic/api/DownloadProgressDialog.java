/*
 * Progress dialog for a download: it inflates the downloading layout, shows a fixed hint, and
 * takes byte counts through updateProgress to refresh a size label, a percentage and a bar. The
 * views are looked up once in the constructor, so the layout must hold the textHint, textBytes,
 * textProgress and progressBar ids.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.util.MusicFileUtils;

public final class DownloadProgressDialog extends BaseDialog
{
	final RingtoneController owner;
	private Activity activity;
	private TextView bytesView;
	private TextView hintView;
	private String hint;
	private TextView progressView;
	private ProgressBar progressBar;	
	private String title;
	public DownloadProgressDialog(RingtoneController ringtonecontroller, Activity activity1, String szTitle, String szHint) {
		super(activity1);
		owner = ringtonecontroller;
        activity = activity1;
        hint = szHint;
        title = szTitle;
        setTitle(title);
        View view = View.inflate(activity, AppCore.layoutIdOf("dialog_downloading"), null);
        setView(view);
        hintView = (TextView) view.findViewById(AppCore.viewIdOfContext("textHint"));
        bytesView = (TextView) view.findViewById(AppCore.viewIdOfContext("textBytes"));
        progressView = (TextView) view.findViewById(AppCore.viewIdOfContext("textProgress"));
        progressBar = (ProgressBar) view.findViewById(AppCore.viewIdOfContext("progressBar"));
        hintView.setText(hint);
	}

	/**
	 * Callers pass the total size first, then the bytes done. A total of zero or less means the
	 * size is unknown and resets each view to an empty state.
	 */
	public final void updateProgress(int total, int current)
	{
	    if(total > 0)
	    {
	        bytesView.setText(String.format("%s/%s", new Object[] {
	            MusicFileUtils.formatFileSize(current), MusicFileUtils.formatFileSize(total)
	        }));
	        // Integer division truncates: 500 of 2000 bytes gives 25%, and 1999 of 2000 gives 99%,
	        // so 100% appears once current reaches total.
	        progressView.setText(String.format("%d%%", new Object[] {
	            Integer.valueOf((current * 100) / total)
	        }));
	        // The bar's maximum is the byte total itself, so the raw byte count needs no scaling.
	        progressBar.setMax(total);
	        progressBar.setProgress(current);
	        return;
	    } else
	    {
	        bytesView.setText("-/-");
	        progressView.setText("0%");
	        progressBar.setMax(100);
	        progressBar.setProgress(0);
	        return;
	    }
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);	    
	}
}
