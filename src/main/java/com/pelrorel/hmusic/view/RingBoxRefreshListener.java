/*
 * Refreshes the ring box list after any ring update, load or removal.
 */
package com.pelrorel.hmusic.view;

final class RingBoxRefreshListener implements com.pelrorel.hmusic.ringbox.RingBoxListener
{
	final EveRingBoxListView owner;

	RingBoxRefreshListener(EveRingBoxListView view)
	{
		super();
		owner = view;
	}

	/**
	 * Enable-state changes need no list refresh.
	 */
	public final void onEnabledChanged(boolean enabled)
	{}

	public final void onRingUpdated()
	{
		owner.refreshList();
	}

	public final void onRingsLoaded()
	{
		owner.refreshList();
	}

	public final void onRingsRemoved()
	{
		owner.refreshList();
	}
}
