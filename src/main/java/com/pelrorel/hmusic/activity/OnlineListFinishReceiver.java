/*
 * Finishes the online list activity on any broadcast it receives, without checking the action.
 * Which broadcasts reach it depends on the filter it is registered with.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OnlineListFinishReceiver extends BroadcastReceiver {
final EveOnlineListActivity activity;

OnlineListFinishReceiver(EveOnlineListActivity activity)
{
	this.activity = activity;
}

public final void onReceive(Context context, Intent intent)
{
	this.activity.finish();
}
}
