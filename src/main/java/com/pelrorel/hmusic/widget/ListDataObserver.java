/*
 * Keeps the list's selection UI in step with its data: on every data change it hands the mode
 * session to the selection listener and re-shows the session when the list asks for it.
 */
package com.pelrorel.hmusic.widget;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 数据监听
 */

final class ListDataObserver extends DataSetObserver {
	final EveListView listView;

	ListDataObserver(EveListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onChanged() {
		// Nothing runs without a selection listener, even when showModeSession is set.
		if (((EveListView) listView).selectionListener != null) {
			((EveListView) listView).selectionListener.onSelected(((EveListView) listView).modeSession);
			if (listView.showModeSession && (((EveListView) listView).modeSession != null)) {
				((EveListView) listView).modeSession.setVisibility(View.VISIBLE);
			}
		}
	}
}
