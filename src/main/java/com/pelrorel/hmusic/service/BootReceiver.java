package com.pelrorel.hmusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    private static String TAG = BootReceiver.class.getSimpleName();

    private static long delayMillis = 10 * 1000;

    /**
     * Every broadcast is accepted and ignored, so the tag and delay fields are never read here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
