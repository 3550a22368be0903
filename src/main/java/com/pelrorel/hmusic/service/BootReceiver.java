package com.pelrorel.hmusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;

public class BootReceiver extends BroadcastReceiver {

    private static String TAG = BootReceiver.class.getSimpleName();

    private static long delayMillis = 10 * 1000;

    /**
     * After boot the notice service first runs from its alarm once the delay has passed, unless
     * customer.xml turns pushes off.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive nopush:" + AppCore.noPush);
        if (!AppCore.noPush) {
            NotificationService.scheduleAlarm(delayMillis, "com.pelrorel.hmusic.intent.SCHEDULE_NOTIFICATION");
        }
    }

}
