/*
 * On a background thread, calls app.saveThemes only when app.themes is empty, so a list that
 * already holds themes is left untouched.
 */
package com.pelrorel.hmusic;

import android.os.AsyncTask;

final class QueueCheckTask extends AsyncTask {
    final AppCore app;

    QueueCheckTask(AppCore app, byte b) {
        this(app);
    }

    private QueueCheckTask(AppCore app) {
        this.app = app;
    }

    @Override
    public final Object doInBackground(Object... args) {
        if (app.themes.size() == 0) {
            app.saveThemes();
        }

        return true;
    }
}
