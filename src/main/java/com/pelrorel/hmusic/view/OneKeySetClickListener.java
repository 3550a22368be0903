/*
 * Set-theme button handler for an online theme. If a theme with this name is already known
 * locally, it applies its three ringtones at once. Otherwise it checks storage, starts a
 * DownloadJob for the three entries and shows a DownloadDialog. The job, dialog and job listener
 * are stored on the owning ThemeDetailView, where ThemeDetailHandler, DownloadCancelListener and
 * ThemeSaveRunnable read them back.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.media.ThemeWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.widget.MessageToast;

final class OneKeySetClickListener implements View.OnClickListener {
    final ThemeDetailView owner;
    private final String themeName;
    private final String themePath;
    private final EveCategoryEntry ringEntry;
    private final EveCategoryEntry notifyEntry;
    private final EveCategoryEntry alarmEntry;

    OneKeySetClickListener(ThemeDetailView detailView, String s1, String imageUrl, EveCategoryEntry phoneRing, EveCategoryEntry smsRing, EveCategoryEntry alarmRing) {
        this.owner = detailView;
        this.themeName = s1;
        this.themePath = imageUrl;
        this.ringEntry = phoneRing;
        this.notifyEntry = smsRing;
        this.alarmEntry = alarmRing;
    }

    public final void onClick(View v) {
        // The name and all three ring entries are required. If any is null, the values are logged,
        // a fixed toast is shown and nothing starts.
        if (themeName == null || notifyEntry == null || ringEntry == null || alarmEntry == null) {
            Log.e(ThemeDetailView.TAG, "oneKeySetOnline entry=" + themeName + " ring=" + ringEntry + " notify=" + notifyEntry + " alarm=" + alarmEntry);
            MessageToast.makeText(owner.activity, "主题铃声数量不对，请尝试其它主题！", Toast.LENGTH_SHORT).show();
            return;
        }

        AppCore app = AppCore.getInstance();
        // A theme AppCore already knows by this name skips the download and uses the media store
        // ids of its stored rings.
        ThemeWrapper entry = app.findTheme(themeName);
        if (entry != null) {
            PlayerManager.setRingtone(owner.activity, entry.ringtone.mediaStoreId, 1, false);
            PlayerManager.setRingtone(owner.activity, entry.notification.mediaStoreId, 2, false);
            // Type codes follow the scheme noted on bindRingEntry; only this last call passes
            // true.
            PlayerManager.setRingtone(owner.activity, entry.alarm.mediaStoreId, 4, true);
        }
        else if(!MusicFileUtils.isSdCardMounted()) {
            MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("playback_miss_sd_card"), Toast.LENGTH_SHORT).show();
        }
        else if(MusicFileUtils.getAvailableSpaceMb() < 15) {
            MessageToast.makeText(AppCore.getApplication(), AppCore.stringIdOf("message_storage_is_full"), Toast.LENGTH_SHORT).show();
        }
        else {
            owner.setTask = new DownloadJob();
            // If setupTheme returns false, no dialog is shown and nothing starts, but setTask
            // already holds the new job.
            if (owner.setTask.setupTheme(themeName, themePath, owner.subTitle, ringEntry, notifyEntry, alarmEntry)) {
                String str = String.format(owner.activity.getResources().getString(AppCore.stringIdOf("one_key_set_theme_hint")), themeName);
                owner.dialog = new DownloadDialog(owner, owner.activity, themeName, str);
                owner.dialog.setCancelable(true);
                owner.dialog.show();
                // Zero for both values puts the dialog into its unknown-size state with
                // placeholders.
                owner.dialog.updateProgress(0, 0);
                // Both the dialog's cancel button and a back press go through Dialog cancel, so
                // this one listener handles both.
                DialogInterface.OnCancelListener onCancelListener = new DownloadCancelListener(owner);
                owner.dialog.setOnCancelListener(onCancelListener);
                // The listener is attached before start(), so the job's first state change already
                // reaches the view's handler as message 2.
                owner.setTask.setListener(owner.setListener);
                owner.setTask.selectEntry(0);
                owner.setTask.start();
            }
        }
    }
}
