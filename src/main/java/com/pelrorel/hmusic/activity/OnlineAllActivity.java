/*
 * Lists ring categories in a CategoryFlipper. It is either the top-level All tab, or a page opened
 * with a title, category or board id in its extras. onCreate uses those extras to choose the
 * title, the back-button state and the category, then builds and loads the flipper. onDestroy
 * calls refresh on the flipper.
 */
package com.pelrorel.hmusic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.view.CategoryFlipper;

public class OnlineAllActivity extends EveBaseActivity
{
	private CategoryFlipper listView;
	private String title;
	private String category;
	private String boardId;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		category = getIntent().getStringExtra("category");
		boardId = getIntent().getStringExtra("boardId");
		// A title or a board id keeps the back button and uses the extra title, which is null if
		// only boardId was passed. With neither, the page hides the back button and uses the
		// tab_ring_all title.
		if(title != null || boardId != null) {
			setTitle(title);
		} else {
			hideBackButtonFlag();
			setTitle(AppCore.stringIdOf("tab_ring_all"));
		}
		
		if(TextUtils.isEmpty(category)) {
		    // An empty category stays null only when cttReady is set, cuuReady is not, and a board
		    // id was given. Every other empty category falls back to sqb_all.
		    if(AppCore.cttReady  && (!AppCore.cuuReady) && (!AppCore.cuuReady) && (boardId != null)) {
		        category = null;
		    } else {
		        category = "sqb_all";
		    }
		}
		listView = new CategoryFlipper(this, category, boardId, (byte) 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(listView, params);
		listView.ensureLoaded();
        enableListeners();
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuIf = getMenuInflater();
		menuIf.inflate(AppCore.menuId("main_activity"), menu);
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		super.onDestroy();
		listView.refresh();
		System.gc();
	}
	
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	protected void onResume() {
		super.onResume();
	}
}
