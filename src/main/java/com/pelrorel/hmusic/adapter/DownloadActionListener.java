/*
 * Toggles one download job from its row's status text. A job in state 1, which the row labels as
 * downloading, is removed from the job registry; any other state is retried. The job is captured
 * when the row is bound.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobRegistry;

final class DownloadActionListener implements View.OnClickListener {
    final RingtoneListAdapter2 adapter;
    private final DownloadJob item;
    
    DownloadActionListener(RingtoneListAdapter2 adapter, DownloadJob item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        // Stop or resume download
        JobRegistry manager = AppCore.getInstance().getDownloadLoader();
        if(item.getState() == 1) {
            manager.removeJob(item);
        }
        else {
            manager.retryJob(item);
        }
       
    }
}
