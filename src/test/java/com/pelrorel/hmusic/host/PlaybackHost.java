package com.pelrorel.hmusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pelrorel.hmusic.service.MediaPlaybackService;

import org.robolectric.Robolectric;

/**
 * Host part: Robolectric does not create a bound service, so the app's own MediaPlaybackService is
 * created here and its binder handed to bindService for the intent PlayerManager sends.
 */
public final class PlaybackHost {

    private PlaybackHost() {
    }

    public static MediaPlaybackService install(Application app) {
        // Created once; every bindService for this component gets the same binder.
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        Intent intent = new Intent(app, MediaPlaybackService.class);
        // The component must be the one PlayerManager's intent names, or bindService finds no
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
                service.onBind(intent));
        return service;
    }
}
