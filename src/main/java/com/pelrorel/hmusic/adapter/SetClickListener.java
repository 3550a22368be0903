/*
 * Click handler for the set button on a local ringtone row. It stores the adapter, the row's
 * positions and its ring, and on a click it passes that ring to the adapter's select listener.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.media.RingWrapper;

final class SetClickListener
	implements View.OnClickListener
{
	private final int groupPosition;
	private final int childPosition;
	private final RingWrapper ring;
	
	final RingtoneListAdapter adapter;
	
	SetClickListener(RingtoneListAdapter adapter, int groupPosition, int childPosition, RingWrapper ring)
	{
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.ring = ring;
	}
	
	public final void onClick(View view)
	{
		// The listener is read at click time, so a listener set after binding is still used. With
		// no listener the click is ignored.
		if (this.adapter.selectListener != null)
		{
			RingtoneSelectListener listener = this.adapter.selectListener;
			int groupPosition = this.groupPosition;
			int childPosition = this.childPosition;
		    RingWrapper ring = this.ring;
			listener.onRingSelected(ring);
		}
	}
}
