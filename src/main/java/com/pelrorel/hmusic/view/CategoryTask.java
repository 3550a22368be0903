/*
 * Background task that fetches one page of online rings for the picker's current category into a
 * fresh pending list. Back on the UI thread it hands the list to the view, or marks the view's
 * "more" row as failed. Only the constructor that takes a byte is reachable from outside the
 * class, and that byte is ignored.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;

import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.media.RingWrapper;

import java.util.ArrayList;

final class CategoryTask extends AsyncTask<Object, Object, Object> {
	final EveRingTonePlugView plugView;

	private CategoryTask(final EveRingTonePlugView plugView) {
		this.plugView = plugView;
	}

	@Override
	public final Object doInBackground(final Object... array) {
		// A new list is made on each run, so a fetched page is never merged into an earlier one.
		this.plugView.pendingList = new ArrayList<RingWrapper>();
		final ToneService api = new MusicApiImpl();
		// A tone list id selects getList; without one the category ids select getCategoryList.
		return (this.plugView.category.getCategory() != null) ? api.getList(
				this.plugView.category.getCategory(),
				this.plugView.category.getPage(),
				this.plugView.category.typeCode,
				this.plugView.pendingList, this.plugView.category,
				null) : api.getCategoryList(
				this.plugView.category.getKind(),
				this.plugView.category.getType(),
				this.plugView.category.getId(),
				this.plugView.category.getPage(),
				this.plugView.pendingList, this.plugView.category);
	}

	@Override
	public final void onPostExecute(final Object o) {
		// An empty page also counts as failure. The "more" row then switches to "failed", which
		// ChildClickListener2 treats as a retry prompt.
		if ((boolean)o && this.plugView.pendingList.size() > 0) {
			this.plugView.setOnlineList(this.plugView.pendingList);
		} else if (this.plugView.moreItem != null) {
			this.plugView.moreItem.artist = "failed";
			this.plugView.adapter.notifyDataSetChanged();
		}
		super.onPostExecute(o);
	}

	CategoryTask(final EveRingTonePlugView plugView, final byte unused) {
		this(plugView);
	}
}
