/*
 * Finishes MainOnlineRingActivity on any broadcast it receives; the intent's action is not
 * checked, so the registration filter decides what closes the screen.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainOnlineRingReceiver extends BroadcastReceiver {
    final MainOnlineRingActivity activity;

    MainOnlineRingReceiver(MainOnlineRingActivity arg) {
        activity = arg;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
