/*
 * Reacts to two broadcasts for the online list. A finished download refreshes the list adapter
 * when the list view exists. A successful ringtone set closes the activity.
 */
package com.pelrorel.hmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OnlineListActionReceiver extends BroadcastReceiver {
final EveOnlineListActivity activity;

OnlineListActionReceiver(EveOnlineListActivity activity)
{
	this.activity = activity;
}

public final void onReceive(Context context, Intent intent)
{
	String action = intent.getAction();
	if (action.equals("download_finished"))
	{
		if (activity.onlineListView != null)
		{
			activity.onlineListView.refreshAdapter();
		}
		return;
	}
	if (action.equals("com.pelrorel.hmusic.SET_RINGTONE_SUCCESS"))
	{
		activity.finish();
	}
}
}
