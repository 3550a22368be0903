/*
 * When binding succeeds, publishes the playback service interface to the static
 * PlayerManager.service field; on disconnect, clears it. Each event is passed on to an optional
 * delegate connection.
 */
package com.pelrorel.hmusic.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pelrorel.hmusic.service.PlaybackServiceStub;

final class MusicServiceConnection implements ServiceConnection {
    ServiceConnection delegate = null;
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("MusicUtils", "onServiceConnected");
        // Set before the delegate runs, so the delegate can already use PlayerManager.service.
        PlayerManager.service = PlaybackServiceStub.asInterface(service);
        if( delegate != null ){
            delegate.onServiceConnected(name, service);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if( delegate != null ){
            delegate.onServiceDisconnected(name);
        }
        // Cleared only after the delegate has run, so the delegate still sees the old service
        // while it handles the disconnect.
        PlayerManager.service = null;
    }
}
