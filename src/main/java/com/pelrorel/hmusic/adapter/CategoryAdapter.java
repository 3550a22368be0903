/*
 * Binds a list of EveCategoryEntry items to rows with name, singer, two download buttons and a
 * progress bar, with at most one row marked at a time. A parallel list of Boolean flags, one per
 * entry, decides whether each row's progress bar shows; toggleSelection edits the flags and
 * getView reads them. Rows are reused through a CategoryEntryHolder kept in the view's tag.
 */
package com.pelrorel.hmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.widget.CircularProgressBar;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter {

	Context context;
	private ArrayList entries;
	private ArrayList checkedStates;
	private ListView listView;
	public CategoryAdapter() {
	}
	
	
	public CategoryAdapter(Context context , ArrayList entries) {
		// Every flag starts false, one per entry, so flag indexes match entry indexes.
		checkedStates = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			checkedStates.add(Boolean.valueOf(false));
		}
		this.context = context;
		this.entries = entries;
	}
	
	/**
	 * Clears every other flag and flips the one at index: with flags [F,T,F], toggle(1) gives
	 * [F,F,F] and toggle(2) gives [F,F,T]. setListView must be called first because the log line
	 * reads the list's child count.
	 */
	public final void toggleSelection(int index){
		System.out.println("count===" + listView.getChildCount() + "...index==" + index);
			for (int k = 0; k < checkedStates.size(); k++) {
				if (k != index) {
					checkedStates.set(k, false);
				}
			}
		checkedStates.set(index, !(Boolean)checkedStates.get(index));
	}
	
	public final void setListView (ListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final int getCount() {
		return entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int id) {
		return 0;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		CategoryEntryHolder holder;
		EveCategoryEntry entry = (EveCategoryEntry) entries.get(index);
		if (view == null) {
			holder = new CategoryEntryHolder(this , (byte) 0);
			view = View.inflate(context, AppCore.layoutIdOf("eve_openmonth_entry"), null);
			holder.nameView = (TextView) view.findViewById(AppCore.viewIdOfContext("music_name"));
			holder.singerView = (TextView) view.findViewById(AppCore.viewIdOfContext("music_singer"));
			holder.ringButton = (Button) view.findViewById(AppCore.viewIdOfContext("btnDownRing"));
			holder.songButton = (Button) view.findViewById(AppCore.viewIdOfContext("btnDownFullSong"));
			holder.progressBar = (CircularProgressBar) view.findViewById(AppCore.viewIdOfContext("play_progress"));
			view.setTag(holder);
		} else {
			holder = (CategoryEntryHolder) view.getTag();
		}
		// Visibility is set both ways because a reused row may still carry the previous entry's
		// state.
		if ((Boolean) checkedStates.get(index)) {
			holder.progressBar.setVisibility(View.VISIBLE);
		}else {
			holder.progressBar.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(entry.getName());
		holder.singerView.setText(entry.getSinger());
		// New listeners on each bind make a recycled button act on this row's entry, not the one
		// it last showed.
		holder.ringButton.setOnClickListener(new EntryDownloadClickListener(this, entry));
		holder.songButton.setOnClickListener(new EntryFullSongClickListener(this, entry));
		return view;
	}
}
