/*
 * Confirm handler for deleting a theme from the grid. It closes the dialog and asks the grid's UI
 * handler to show a progress dialog after 500 ms. It then queues a ThemeDeleteRunnable on the
 * grid's database handler so the deletion runs off the UI thread.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;
import android.os.Handler;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.media.ThemeWrapper;

final class ThemeDeleteClickListener implements DialogInterface.OnClickListener {
    final EveThemeGridView grid;

    private final ThemeWrapper theme;

    ThemeDeleteClickListener(EveThemeGridView gridView, ThemeWrapper entry) {
        this.grid = gridView;
        this.theme = entry;
    }

    public final void onClick(DialogInterface dialog, int which) {
        RingDataProvider processor = AppCore.getInstance().getStorage();

        dialog.dismiss();
        // Message 1 is delayed so a quick delete can finish first; GridHandler's message 2 removes
        // it if it is still pending.
        grid.uiHandler.sendEmptyMessageDelayed(1, 500);
        Handler handler = EveThemeGridView.dbHandler;
        ThemeDeleteRunnable deleteThemeProcess = new ThemeDeleteRunnable(this, theme, processor);
        handler.post(deleteThemeProcess);
    }
}
