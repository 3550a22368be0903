/*
 * Main-thread handler for the theme grid. Message 1 shows the activity's simple progress dialog.
 * Message 2 refreshes the adapter and hides that dialog.
 */
package com.pelrorel.hmusic.view;

import android.os.Handler;
import android.os.Message;

final class GridHandler extends Handler {
    final EveThemeGridView grid;

    GridHandler(EveThemeGridView gridView) {
        this.grid = gridView;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                grid.activity.showProgressDialogSimple(true);
                break;

            case 2:
                grid.adapter.notifyDataSetChanged();
                // Drops a still-pending delayed show, so a delete that finishes within the 500 ms
                // delay set by ThemeDeleteClickListener never shows the dialog.
                removeMessages(1);

                grid.activity.showProgressDialogSimple(false);
                break;
        }
    }
}
