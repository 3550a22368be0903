/*
 * Reacts to storage, media-scanner, connectivity, package-install and theme-download broadcasts.
 * It sets AppCore's static ringsLoaded and ringsDirty flags or starts follow-up work. A mount or a
 * finished scan reloads rings through app.loadRingsAsync, while a scan start and the removal-type
 * events clear ringsLoaded.
 */
package com.pelrorel.hmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrorel.hmusic.util.MusicFileUtils;

final class MediaEventReceiver extends BroadcastReceiver {
    final AppCore app;

    MediaEventReceiver(AppCore app) {
        this.app = app;
    }

    @Override
    public final void onReceive(Context context, Intent temp) {
        String action = temp.getAction();
        Log.i(AppCore.TAG, "mBroadcastReceiver action=" + action);
        if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
            long now = System.currentTimeMillis();
            // no unmount time is kept, so the comparison is made against 0
            if (now - 0L <= 500L) {
                AppCore.ringsLoaded = true;
            } else {
                app.loadRingsAsync();
            }
        } else if (!action.equals("android.intent.action.MEDIA_REMOVED") && !action.equals("android.intent.action.MEDIA_EJECT") && !action.equals("android.intent.action.MEDIA_UNMOUNTED") && !action.equals("android.intent.action.MEDIA_BAD_REMOVAL")) {
            if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
                app.loadRingsAsync();
                AppCore.ringsDirty = true;
            } else if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED")) {
                // A scan start marks the rings as neither loaded nor dirty; the finished event
                // then reloads them and sets ringsDirty.
                AppCore.ringsLoaded = false;
                AppCore.ringsDirty = false;
            } else if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Interface setup is retried on a connectivity change only while it is not ready,
                // noSim is set and a network is connected.
                if (!AppCore.cuuReady && AppCore.noSim && MusicFileUtils.isNetworkConnected()) {
                    AppCore.initCmmInterface();
                }
            } else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                // For a package-added broadcast the data URI uses the package scheme, so its
                // scheme-specific part is the installed package name.
                String localPackageName = temp.getData().getSchemeSpecificPart();
                if ("com.yyg.privacyservice".equals(localPackageName)) {
                    AppCore.themeFlagS = false;
                    AppCore.bindPrivacyService();
                }
            } else if (action.equals("download_theme_finished")) {
                String themeName = temp.getStringExtra("theme_title");
                // A broadcast without a theme_title extra is ignored; otherwise the theme is added
                // and applied as ringtones on a background task.
                if (themeName != null) {
                    new SetRingtoneTask(app, themeName).execute(new Void[0]);
                }
            }
        } else {
            // Reached for the removed, eject, unmounted and bad-removal events, each of which
            // marks the rings as not loaded.
            System.currentTimeMillis();
            AppCore.ringsLoaded = false;
        }
    }
}
