/*
 * Looks up a tone's crbt_resource_id attribute off the UI thread. On success it stores the value
 * as the entry's id and asks the list view to play the entry; on a null result it shows a long
 * toast asking the user to check the network and retry.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.widget.MessageToast;

final class CrbtInfoTask extends AsyncTask {
	public CrbtInfoTask(EveCRBTListView paramEveCRBTListView, String paramString,
			EveCategoryEntry paramEveCategoryEntry) {
		this.listView = paramEveCRBTListView;
		this.toneId = paramString;
		this.entry = paramEveCategoryEntry;
	}

	public final Object doInBackground(Object[] paramArrayOfObject) {
		this.info = new MusicApiImpl().getToneAttribute(this.toneId,
				"crbt_resource_id");
		return this.info;
	}

	public final void onPostExecute(Object paramObject) {
		String str = (String) paramObject;
		if (str != null) {
			this.entry.setId(str);
			this.listView.playEntry(this.entry);
		} else {
			MessageToast.makeText(this.listView.activity, "获取彩铃信息失败，请检查网络，稍后再试。",
					1).show();
		}
		super.onPostExecute(str);
	}

	private String info;
	private EveCategoryEntry entry;
	final EveCRBTListView listView;
	private String toneId;
}
