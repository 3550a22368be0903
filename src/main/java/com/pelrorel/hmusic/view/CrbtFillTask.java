/*
 * Fills in missing titles for a list of tone entries by querying each entry's crbt_name attribute
 * in the background. It then hands the list to the manager's list view, adds the title view as a
 * footer and shows flipper child 2.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;

import java.util.ArrayList;

final class CrbtFillTask extends AsyncTask {
	public CrbtFillTask(CrbtManagerView paramEveCRBTManagerView,
			ArrayList paramArrayList) {
		this.manager = paramEveCRBTManagerView;
		this.entries = paramArrayList;
	}

	public final Object doInBackground(Object[] paramArrayOfObject) {
		ToneService service = new MusicApiImpl();

		for (int i = 0; i < this.entries.size(); i++) {

			// Only entries whose title is null are looked up and existing titles are kept; the
			// entries are changed in place in the list that was passed in.
			if (((EveCategoryEntry) this.entries.get(i)).title == null) {
				((EveCategoryEntry) this.entries.get(i))
						.setTitle(service.getToneAttribute(
								((EveCategoryEntry) this.entries.get(i)).contentId,
								"crbt_name"));
			}
		}

		return null;

	}

	public final void onPostExecute(Object paramObject) {
		Void localVoid = (Void) paramObject;
		this.manager.listView.setCategoryList(this.entries,
				this.manager.toneId);
		this.manager.listView.addFooterView(this.manager.titleView);
		this.manager.setDisplayedChild(2);
		super.onPostExecute(localVoid);
	}

	private ArrayList entries = new ArrayList();
	final CrbtManagerView manager;
}
