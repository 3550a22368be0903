/*
 * Runnable that PrivacyServiceConnection starts on a new thread to run AppCore.initCmmInterface
 * once the privacy service connects.
 */
package com.pelrorel.hmusic;

final class InitRunnable
    implements Runnable
{
    final PrivacyServiceConnection appConnection;

    InitRunnable(PrivacyServiceConnection privacyserviceconnection)
    {
        appConnection = privacyserviceconnection;
    }

    @Override
    public final void run()
    {
        AppCore.initCmmInterface();
    }
}
