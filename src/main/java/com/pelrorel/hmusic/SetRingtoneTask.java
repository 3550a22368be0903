/*
 * Adds a theme by title on a background thread and then, on the UI thread, applies its three
 * sounds as the ringtone, notification and alarm tone. The title is fixed at construction. The
 * ThemeWrapper result is kept in a field between the two steps.
 */
package com.pelrorel.hmusic;

import android.media.RingtoneManager;
import android.os.AsyncTask;

import com.pelrorel.hmusic.media.ThemeWrapper;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.MessageToast;

final class SetRingtoneTask extends AsyncTask {
    final AppCore app;
    private ThemeWrapper ringtone = null;
    private String themeTitle = null;

    public SetRingtoneTask(AppCore app, String themeTitle) {
        this.app = app;
        this.themeTitle = themeTitle;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        this.ringtone = this.app.addTheme(this.themeTitle);
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean result2 = (Boolean) result;
        // A null result from addTheme means no theme was added, so a failure toast is shown and no
        // tone is changed.
        if (ringtone != null) {
            PlayerManager.setRingtone(AppCore.getApplication(), ringtone.ringtone.mediaStoreId,
                    RingtoneManager.TYPE_RINGTONE, false);
            PlayerManager.setRingtone(AppCore.getApplication(), ringtone.notification.mediaStoreId,
                    RingtoneManager.TYPE_NOTIFICATION, false);
            PlayerManager.setRingtone(AppCore.getApplication(), ringtone.alarm.mediaStoreId,
                    RingtoneManager.TYPE_ALARM, true);
        } else {
            MessageToast.makeText(AppCore.getApplication(),
                    AppCore.stringIdOf("playback_setringtone_failed"), 0).show();
        }
        super.onPostExecute(result2);
    }
}
