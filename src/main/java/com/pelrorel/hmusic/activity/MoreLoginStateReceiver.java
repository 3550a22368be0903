/*
 * Updates the More screen after a CT login broadcast: it reads the stored CtPhoneNumber, shows it
 * in ctNumberView and makes that view unclickable.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class MoreLoginStateReceiver extends BroadcastReceiver {
    final MoreActivity activity;

    MoreLoginStateReceiver(MoreActivity arg) {
        activity = arg;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // Read before the action is matched, so it is fetched even for unknown actions; a
            // missing key gives null.
            String ctNumber = activity.prefs.getString("CtPhoneNumber", null);
            if (action.equals("CT_LOGIN_SUCC_UPDATE_TITLE")){
                activity.changeNumberView.setVisibility(View.VISIBLE);
                activity.ctNumberView.setText(ctNumber);
                activity.ctNumberView.setClickable(false);
            }else if (action.equals("CT_LOGIN_SUCC_CHANGE_CRBT")){
                activity.ctNumberView.setText(ctNumber);
                activity.ctNumberView.setClickable(false);
            }else if (action.equals("CT_LOGIN_SUCC_QRY_CRBT")){
                activity.changeNumberView.setVisibility(View.VISIBLE);
                activity.ctNumberView.setText(ctNumber);
                activity.ctNumberView.setClickable(false);
            }
        }
    }
}
