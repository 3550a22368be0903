/*
 * Closes the search activity whenever any broadcast registered for it arrives. The intent's action
 * and extras are ignored.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OnlineSearchFinishReceiver extends BroadcastReceiver {
final EveOnlineSearchActivity activity;

OnlineSearchFinishReceiver(EveOnlineSearchActivity paramEveOnlineSearchActivity)
{
	this.activity = paramEveOnlineSearchActivity;
}

public final void onReceive(Context paramContext, Intent paramIntent)
{
	this.activity.finish();
}
}
