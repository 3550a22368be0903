/*
 * Maps per-row actions in the ring box list to playback or removal.
 */
package com.pelrorel.hmusic.view;

import android.util.Log;

import com.pelrorel.hmusic.adapter.OnSongActionListener;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

final class RingItemActionListener
	implements OnSongActionListener
{

	final EveRingBoxListView owner;

	RingItemActionListener(EveRingBoxListView view)
	{
		super();
		owner = view;
	}

	public final void onSongAction(int index, int action)
	{
		RingWrapper ringWrapper = (RingWrapper)owner.ringAdapter.getItem(index);
		// An index with no item is ignored.
		if (ringWrapper != null)
			switch (action)
			{
			default:
				return;

			case 0:
				EveRingBoxListView.playRing(owner, ringWrapper);
				break;
				
			case 1:
				Log.i("EveRingBoxListView", "index=" + index+"size="+owner.rings.size());
				// Playback stops before removal only when the removed ring is the one
				// PlayerManager reports as current.
				if(ringWrapper.rowId == PlayerManager.getCurrentRingId())
					EveRingBoxListView.stopPlayback();
				EveRingBoxListView.removeRing(owner, ringWrapper);
				break;
			}
	}
}
