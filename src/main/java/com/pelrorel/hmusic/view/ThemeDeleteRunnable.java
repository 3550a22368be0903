/*
 * Deletes a stored theme in the background. Under the grid's lock it passes the three ring records
 * to the provider, deletes the theme's files and removes the theme from AppCore's shared list. It
 * then tells the grid to refresh and broadcasts a theme-delete action. It runs on the grid's
 * database handler, posted by ThemeDeleteClickListener.
 */
package com.pelrorel.hmusic.view;

import android.content.Intent;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.media.ThemeWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;

final class ThemeDeleteRunnable implements Runnable {
    final ThemeDeleteClickListener owner;
    private final ThemeWrapper theme;
    private final RingDataProvider setter;

    ThemeDeleteRunnable(ThemeDeleteClickListener listener, ThemeWrapper s, RingDataProvider processor) {
        this.owner = listener;
        this.theme = s;
        this.setter = processor;
    }

    public final void run() {
        // Holding the grid's lock makes the record, file and list changes a single step for any
        // other code that synchronises on the same lock.
        synchronized (owner.grid.lock) {
            RingWrapper ring = this.theme.ringtone;
            RingWrapper notify = this.theme.notification;
            RingWrapper alarm = this.theme.alarm;

            // With a null provider the records are left alone, but the files and the list entry
            // are still removed. This path passes true, whereas ThemeSaveRunnable passes false.
            if (setter != null) {
                this.setter.hideOrDeleteRing(ring, true);
                this.setter.hideOrDeleteRing(notify, true);
                this.setter.hideOrDeleteRing(alarm, true);
            }
            MusicFileUtils.deleteTheme(this.theme.primaryName);
            AppCore.getInstance().themes.remove(this.theme);
            PlayerManager.updateState();
        }
        // Sent after the lock is released. GridHandler's message 2 refreshes the adapter on the
        // main thread and hides the progress dialog.
        owner.grid.uiHandler.sendEmptyMessage(2);

        Intent intent = new Intent();
        intent.setAction("com.pelrorel.hmusic.theme.delete");
        AppCore.getApplication().sendBroadcast(intent);
    }
}
