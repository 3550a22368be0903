/*
 * Runs startup work off the UI thread in a fixed order: interface setup, a device login, then
 * reading the first init time. After that it creates and registers the ring box when flagV is set
 * and the contacts manager when flagW is set. Both managers are stored in static AppCore fields.
 */
package com.pelrorel.hmusic;

import android.os.AsyncTask;

import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.ringbox.RingBoxManager;

final class ThemeLoadTask extends AsyncTask {
    final AppCore app;

    ThemeLoadTask(AppCore app, byte b) {
        this(app);
    }

    private ThemeLoadTask(AppCore app) {
        this.app = app;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        AppCore.initCmmInterface();
        final MusicApiImpl eveManager = new MusicApiImpl();
        eveManager.deviceLogin(AppCore.app);
        AppCore.getFirstInitTime();
        if (AppCore.flagV) {
            AppCore.ringBox = RingBoxManager.getInstance(AppCore.app);
            AppCore.ringBox.registerReceivers();
        }

        if (AppCore.flagW) {
            AppCore.playerController = ContactsManager.getInstance(AppCore.app);
            AppCore.playerController.register();
        }


        return true;
    }
}
