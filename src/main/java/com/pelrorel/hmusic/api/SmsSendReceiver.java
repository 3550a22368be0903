/*
 * Records the outcome of a sent SMS in the controller's lastResult when the matching send
 * broadcast arrives.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

// 短信发送结果: 0 成功, 1 失败
final class SmsSendReceiver extends BroadcastReceiver {

    final RingtoneController owner;

    SmsSendReceiver(final RingtoneController controller) {
        super();
        owner = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.yyg.sms.send")) {
            // getResultCode gives the result attached to this broadcast; success stores 0, the
            // three listed failure codes store 1, and any other code leaves lastResult unchanged.
            switch (getResultCode()) {
                case Activity.RESULT_OK: // -1
                    owner.lastResult = 0;
                    return;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE: // 1
                case SmsManager.RESULT_ERROR_RADIO_OFF: // 2
                case SmsManager.RESULT_ERROR_NULL_PDU: // 3
                    owner.lastResult = 1;
                    break;
            }
            return;
        } else if (action.equals("com.yyg.sms.delivered")) {
            getResultCode();
            return;
        }
    }
}
