/*
 * Progress dialog shown while a theme downloads. It inflates a layout with a hint line, a byte
 * counter, a percentage text and a progress bar, and adds a cancel button. The owning view's
 * handler calls updateProgress on each job state change. The cancel button goes through Dialog
 * cancel to whatever cancel listener the caller sets afterwards.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.util.MusicFileUtils;

public final class DownloadDialog extends BaseDialog {
    private Activity activity;
    private String hintText;
    private String title;

    final ThemeDetailView owner;
    private TextView hintView;
    private TextView bytesView;
    private TextView progressTextView;
    private ProgressBar progressBar;

    public DownloadDialog(ThemeDetailView detailView, Activity context, String entryTitle, String hint) {
        super(context);
        owner = detailView;
        activity = context;
        hintText = hint;
        title = entryTitle;
        setTitle(title);

        View view = View.inflate(activity, AppCore.layoutIdOf("dialog_downloading"), null);
        setView(view);
        hintView = (TextView) view.findViewById(AppCore.viewIdOfContext("textHint"));
        bytesView = (TextView) view.findViewById(AppCore.viewIdOfContext("textBytes"));
        bytesView.setVisibility(View.GONE);

        progressTextView = (TextView) view.findViewById(AppCore.viewIdOfContext("textProgress"));
        progressBar = (ProgressBar) view.findViewById(AppCore.viewIdOfContext("progressBar"));
        hintView.setText(hintText);
        // The button only calls cancel(). The cleanup itself belongs to the OnCancelListener that
        // OneKeySetClickListener sets after show().
        setButton(activity.getResources().getString(AppCore.stringIdOf("dialog_cancel")),
                new DownloadCancelClickListener(this));
    }

    /**
     * A total of zero or less means the size is unknown. In that case placeholders and an empty
     * 0-of-100 bar are shown, which also avoids dividing by zero.
     */
    public final void updateProgress(int total, int downloaded) {
        if(total > 0) {
            bytesView.setText(String.format("%s/%s", MusicFileUtils.formatFileSize(downloaded), MusicFileUtils.formatFileSize(total)));
            // Integer percentage, for example 300 of 1200 bytes gives 300 * 100 / 1200 = 25. The
            // product is int arithmetic, so a downloaded value above Integer.MAX_VALUE / 100
            // (about 21.4 million) overflows it.
            progressTextView.setText(String.format("%d%%", (downloaded * 100) / total));
            // The bar's max is the byte total, so progress is set in raw bytes rather than
            // percent.
            progressBar.setMax(total);
            progressBar.setProgress(downloaded);
        }
        else {
            bytesView.setText("-/-");
            progressTextView.setText("0%");
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
