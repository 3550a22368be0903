/*
 * Reacts to page index changes on the online view by syncing the tab bar and displayed child.
 */
package com.pelrorel.hmusic.view;

import android.os.RemoteException;

import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.PageIndexListener;

final class TabChangeListener
	implements PageIndexListener
{
	final EveOnlineView owner;

	TabChangeListener(EveOnlineView view)
	{
		super();
		owner = view;
	}

	public final void onIndexChanged(int index)
	{
		// A real page change deactivates the activity's listeners and stops the player service; a
		// RemoteException from stop is only printed.
		if (owner.selectedIndex != index)
		{
			if (owner.getContext() instanceof EveBaseActivity)
			{
				EveBaseActivity activity = (EveBaseActivity)owner.getContext();
				activity.setListenersActive(false);
			}
			owner.selectedIndex = index;
			if (PlayerManager.service != null)
			{
				try
				{
					PlayerManager.service.stop();
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
		// The tab bar and child are synced even when the index is unchanged.
		owner.tabView.setSelectedTab(index);
		owner.refreshDisplayedChild();
	}
}
