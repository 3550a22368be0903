/*
 * Fetches the tone list into results off the UI thread, then picks the manager's displayed child
 * from the outcome. The query goes through CmMusicApi when cttReady is false or cmmReady is true,
 * and otherwise through MusicApiImpl.getList, filtered by toneId's prefix when toneId is set.
 * Lists from the toneId path go through CrbtFillTask for titles before they are shown.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;

final class CrbtQueryTask extends AsyncTask {
	public CrbtQueryTask(CrbtManagerView paramEveCRBTManagerView, String paramString) {
		this.manager = paramEveCRBTManagerView;
		this.api = new CmMusicApi(this.manager.context);
		this.service = new MusicApiImpl();
		this.toneId = paramString;
	}

	public final Object doInBackground(Object[] paramArrayOfObject) {
		if (!AppCore.cttReady || AppCore.cmmReady) {
			// The loop below blocks this background thread, logging on each pass, until isFinished
			// is true; only then is isSuccess read.
			this.api.queryMyCrbtList(this.results);
			while (!this.api.isFinished()) {
				DebugLog.logInfo("EveCRBTManagerView",
						"QueryTask doInBackground...");
			}
			return this.api.isSuccess();
		}
		Boolean b1;
		if (toneId != null) {
			// Only the part before the first underscore is passed, so a toneId of "123_lxwx"
			// queries with "123".
			String[] ss = toneId.split("_");
			b1 = service.getList("", 0, null, results, null, ss[0]);
		}else{
			b1 = service.getList("", 0, null, results, null, null);
		}
		
		return b1;

	}

	public final void onPostExecute(Object paramObject) {
		Boolean bool = (Boolean) paramObject;
		// Success with an empty list shows child 3. Failure shows child 0, first toasting the
		// API's return message when it is non-empty.
		if ((bool.booleanValue()) && (this.results.size() > 0)) {
			if (toneId != null) {
				new CrbtFillTask(this.manager, this.results)
						.execute(new Void[0]);
			} else {
				manager.listView.setCategoryList(this.results, null);
				this.manager.setDisplayedChild(2);
			}
		} else if ((bool.booleanValue()) && (this.results == null)) {
			this.manager.setDisplayedChild(3);
		} else if (bool.booleanValue()) {
			this.manager.setDisplayedChild(3);
		} else {
			if ((this.api.getReturnMsg() != null)
					&& (this.api.getReturnMsg().length() > 0)) {
				MessageToast.makeText(this.manager.context,
						this.api.getReturnMsg(), 1).show();
			}
			this.manager.setDisplayedChild(0);
		}
		super.onPostExecute(bool);
	}

	private CmMusicApi api;
	private ArrayList results = new ArrayList();
	final CrbtManagerView manager;
	ToneService service;
	private String toneId;
}
