/*
 * Grid of category entries that delegates all content to a GalleryAdapter. The adapter is created
 * once in the constructor; setCategories passes it the list and the owning category, and the
 * remaining methods forward to it.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.pelrorel.hmusic.adapter.GalleryAdapter;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.widget.EveGridView;

import java.util.ArrayList;

public class EveCategoryGridView extends EveGridView {
	private String tag = "EveCategoryView";
	private ArrayList categories = null;
	GalleryAdapter adapter;
	


	public EveCategoryGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EveCategoryGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		Log.d(tag, "EveOnlineListView");
		
		// A non-Activity context leaves activity null, and the adapter is still created with that
		// null.
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		adapter = new GalleryAdapter(activity);
		setAdapter(adapter);
	}
	
	public final void release() {
		if(adapter != null) {
			// Releasing only switches the adapter to its two-column setting.
			adapter.setTwoColumns();
		}
	}
	
	/**
	 * 设置Category参数
	 * 
	 * @param:ArrayList entryList 内容的实体
	 * @param:EveCategoryEntry category 所属分类
	 * */
	public final void setCategories(ArrayList entryList,
			EveCategoryEntry category) {
		Log.d(tag, "setOnlineList");
		this.categories = entryList;
		// Items are set before the category entry.
		adapter.setItems(categories);
		adapter.setEntry(category);
		Log.d(tag, "leave setOnlineList");
	}


	/**
	 * Has no effect without an adapter; otherwise unregisters the adapter's receiver.
	 */
	public final void unregisterReceivers() {
		if (adapter != null) {
			adapter.unregisterReceiver();
		}
	}

}
