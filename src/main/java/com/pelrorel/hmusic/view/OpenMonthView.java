/*
 * Screen that lists ten fixed tracks for a monthly package. The constructor inflates the layout
 * into itself, builds the entries with createEntry and shows them through a CategoryAdapter. It
 * hands row clicks to MonthItemClickListener and the open and cancel buttons to their own
 * listeners, each given this view.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.adapter.CategoryAdapter;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;

import java.util.ArrayList;

public class OpenMonthView extends LinearLayout {

	boolean loaded = false;
	Context context;
	ListView listView;
	CategoryAdapter adapter;
	ArrayList entries;
	RingtoneController controller;
	int position;

	public OpenMonthView(Context context) {
		this(context, null);
	}

	public OpenMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = inflate(context, AppCore.layoutIdOf("eve_openmonth_view"),
				this);

		listView = (ListView) view.findViewById(AppCore.viewIdOfContext("music_list"));
		entries = new ArrayList();
		// After the artist, the arguments are id, then toneId, then previewId, matching
		// createEntry's parameter order rather than the order of its assignments.
		entries.add(createEntry("独自远走", "荆铄", "600907000001230268",
				"600907000001230269", "600907000001230270"));
		entries.add(createEntry("皱起眉", "荆铄", "600907000001230272",
				"600907000001230273", "600907000001230274"));
		entries.add(createEntry("你说一起走", "荆铄", "600907000001230276",
				"600907000001230277", "600907000001230278"));
		entries.add(createEntry("为你点灯", "荆铄", "600907000001230280",
				"600907000001230281", "600907000001230282"));
		entries.add(createEntry("天方夜谭", "荆铄", "600907000001230284",
				"600907000001230285", "600907000001230286"));
		entries.add(createEntry("迷人的双眼", "尹歌", "600907000001230288",
				"600907000001230289", "600907000001230290"));
		entries.add(createEntry("总有一个人", "尹歌", "600907000001230292",
				"600907000001230293", "600907000001230294"));
		entries.add(createEntry("未曾忘记过", "尹歌", "600907000001230296",
				"600907000001230297", "600907000001230298"));
		entries.add(createEntry("小小天使", "尹歌", "600907000001230300",
				"600907000001230301", "600907000001230302"));
		entries.add(createEntry("女人坏男人爱", "尹歌", "600907000001230304",
				"600907000001230305", "600907000001230306"));

		adapter = new CategoryAdapter(context, entries);
		this.adapter.setListView(this.listView);
		// The view for the tenth entry (index 9) is requested before the list has its adapter,
		// with no convertView or parent, and set to GONE.
		this.adapter.getView(9, null, null).setVisibility(View.GONE);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new MonthItemClickListener(this));

		((Button) view.findViewById(AppCore.viewIdOfContext("openMonth")))
				.setOnClickListener(new OpenMonthButtonListener(this));
		((Button) view.findViewById(AppCore.viewIdOfContext("cancelMonth"))).setOnClickListener(new CancelMonthClickListener(
				this, context));
	}

	/**
	 * Builds a list entry from fixed values: name becomes the title through setTitle, down becomes
	 * toneId and preview becomes previewId; other fields keep their defaults.
	 */
	private static EveCategoryEntry createEntry(String name, String artist,
			String id, String down, String preview) {
		EveCategoryEntry entry = new EveCategoryEntry();
		entry.setTitle(name);
		entry.artist = artist;
		entry.id = id;
		entry.previewId = preview;
		entry.toneId = down;
		return entry;
	}

}
