/*
 * Click handler for the download or select button on an online ringtone row. It keeps the adapter,
 * the row's group and child positions and the row's ring, and on a click it passes that ring to
 * the adapter's select listener.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.media.RingWrapper;

final class DownloadClickListener
	implements View.OnClickListener
{
	private final int groupPosition;
	private final int childPosition;
	private final RingWrapper ring;
	
	final RingtoneListAdapter adapter;
	
	DownloadClickListener(RingtoneListAdapter adapter, int groupPosition, int childPosition, RingWrapper ring)
	{
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.ring = ring;
	}
	
	public final void onClick(View view)
	{
		// The listener is read when the click happens, so a listener set after the row was bound
		// still gets the click. With no listener set, the click does nothing.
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
