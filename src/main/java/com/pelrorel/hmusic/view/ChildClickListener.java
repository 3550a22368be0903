/*
 * Child-click handler for the ringtone manager's expandable list. Rows in the setting group open
 * the ringtone picker for that child position, rows in the downloading group are ignored, and rows
 * in any other group toggle playback of their ring.
 */
package com.pelrorel.hmusic.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelrorel.hmusic.media.RingWrapper;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final EveRingToneManagerView toneManagerView;

	ChildClickListener(final EveRingToneManagerView toneManagerView) {
		this.toneManagerView = toneManagerView;
	}

	@Override
	public final boolean onChildClick(
			final ExpandableListView expandableListView, final View view,
			final int groupPosition, final int childPosition, final long id) {
		if (groupPosition == EveRingToneManagerView.GROUP_SETTING) {
			this.toneManagerView.startRingtonePicker(childPosition);
		} else if (groupPosition != EveRingToneManagerView.GROUP_DOWNLOADING) {
			final RingWrapper song = (RingWrapper) this.toneManagerView.adapter
					.getChild(groupPosition, childPosition);
			this.toneManagerView.togglePlayback(song);
		}
		// Returning false leaves the click unconsumed, so the list's default child handling still
		// runs.
		return false;
	}
}
