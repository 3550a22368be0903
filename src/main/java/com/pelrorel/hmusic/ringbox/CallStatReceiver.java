/*
 * Rotates the ring-box ringtone after an incoming call ends. An outgoing-call broadcast clears an
 * incoming flag kept in preferences, and a ringing state sets it. An idle state with the flag set
 * asks RingBoxManager for the next ring, but only when the box is enabled. Keeping the flag in
 * preferences lets it carry over between separate broadcasts.
 */
package com.pelrorel.hmusic.ringbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelrorel.hmusic.util.PrefsStore;

public class CallStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			RingBoxManager.setIncomingFlag(context, false);
			Log.i("CallStatReceiver", "call OUT:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		} else {
			// Any action other than an outgoing call is treated as a phone-state change. The state
			// comes from TelephonyManager, not from the intent extras.
			int callState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
			switch (callState) {
			case TelephonyManager.CALL_STATE_RINGING:
				RingBoxManager.setIncomingFlag(context, true);
				Log.i("CallStatReceiver", "RINGING :" + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i("CallStatReceiver", "incoming ACCEPT :");
				break;

			case TelephonyManager.CALL_STATE_IDLE:
				boolean flag = new PrefsStore(context).getBoolean("pref_ringbox_incoming_flag", false);
				if (flag) {
					Log.i("CallStatReceiver", "incoming IDLE");
					RingBoxManager manager = RingBoxManager.getInstance(context);
					if (manager.isEnabled()) {
						manager.playNextRing();
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
