/*
 * Cleans up after the download dialog is cancelled. It stops the owner's current DownloadJob and
 * queues a ThemeSaveRunnable on the shared database thread to handle the theme's ring records. It
 * then deletes the theme's files by group name and shows a cancellation toast.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.widget.MessageToast;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ThemeDetailView owner;

    DownloadCancelListener(ThemeDetailView detailView) {
        this.owner = detailView;
    }

    public final void onCancel(DialogInterface dialog) {
        // setTask is assigned in OneKeySetClickListener before this listener is attached, so it is
        // set whenever this runs.
        owner.setTask.cancel();
        RingDataProvider setter = AppCore.getInstance().getStorage();
        Handler handler = ThemeDetailView.databaseHandler;
        ThemeSaveRunnable setRingProcess = new ThemeSaveRunnable(owner, setter);
        // The record work runs later on databaseHandler's background looper, after this method
        // returns. The file deletion below runs at once on the calling thread.
        handler.post(setRingProcess);
        MusicFileUtils.deleteTheme(owner.setTask.groupName);
        MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("download_theme_cancel"), Toast.LENGTH_SHORT).show();
    }
}
