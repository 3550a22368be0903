/*
 * Child-click handler for the picker view. It highlights the tapped row, then plays a local ring.
 * For online rows it sets the ring, or, for the special "more" row, retries the category query or
 * opens MainActivity. The "more" row is recognised by a null online id and a title of "more", and
 * its artist field carries its state.
 */
package com.pelrorel.hmusic.view;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelrorel.hmusic.activity.MainActivity;
import com.pelrorel.hmusic.media.RingWrapper;

final class ChildClickListener2 implements ExpandableListView.OnChildClickListener {
	final EveRingTonePlugView plugView;

	ChildClickListener2(final EveRingTonePlugView plugView) {
		this.plugView = plugView;
	}

	@Override
	public final boolean onChildClick(final ExpandableListView expandableListView, final View view,
			final int groupPosition, final int childPosition,
			final long n) {
		final RingWrapper song = (RingWrapper) this.plugView.adapter
				.getChild(groupPosition, childPosition);
		if (song != null) {
			this.plugView.adapter.selectRow(groupPosition, childPosition);
			this.plugView.adapter.notifyDataSetChanged();
			if (song.onlineFlag == 1) {
				// the "more" item retries a failed query or opens the main app
				if (song.onlineSongId != null || song.title == null
						|| !song.title.equalsIgnoreCase("more")) {
					this.plugView.setRingtone(song);
				} else if (song.artist.equalsIgnoreCase("failed")) {
					// Setting "loading" before queryCategory marks the row as in progress until
					// CategoryTask either writes "failed" or replaces the list.
					this.plugView.moreItem.artist = "loading";
					this.plugView.adapter.notifyDataSetChanged();
					this.plugView.queryCategory();
				} else if (song.artist.equalsIgnoreCase("more")) {
					// The launch is flagged with start_from_plugin set to true.
					this.plugView.activity.startActivity(
							new Intent(this.plugView.activity, MainActivity.class).putExtra(
									"start_from_plugin", true));
				}
			} else {
				EveRingTonePlugView.playSong(this.plugView, song);
			}
		}
		return false;
	}
}
