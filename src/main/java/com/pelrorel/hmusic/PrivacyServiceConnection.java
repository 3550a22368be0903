/*
 * Receives the binding started by AppCore.bindPrivacyService: it publishes the remote interface in
 * AppCore.privacyService and clears it on disconnect.
 */
package com.pelrorel.hmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pelrorel.privacyservice.RemoteServiceStub;

final class PrivacyServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        Log.d(AppCore.TAG, "PrivacyService connected");
        AppCore.privacyService = RemoteServiceStub.asInterface(ibinder);
        // Unless cuuReady is already set, carrier initialisation runs on a new thread so this
        // callback returns without waiting for it.
        if(AppCore.cuuReady);else {
        Thread thread = new Thread(new InitRunnable(this));
        thread.start();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        Log.e(AppCore.TAG, "Service has unexpectedly disconnected");
        // With this cleared, AppCore.reportEvent falls into its catch and exit skips the unbind.
        AppCore.privacyService = null;
    }
}
