/*
 * Sets an entry as the default tone in the background and reports the outcome in a toast. On
 * success it broadcasts CT_LOGIN_SUCC_UPDATE_TONE. On failure the text comes from
 * MusicServiceFacade.appKey when cttReady is true and cmmReady is false; otherwise it is
 * CmMusicApi's return message, or a fixed failure text when that message is empty.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.order.MusicServiceFacade;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.widget.MessageToast;

final class SetDefaultToneTask extends AsyncCallTask {

	EveCategoryEntry entry;
	
	/**
	 * The activity is stored in this class's own field, which the toasts, the broadcast and
	 * CmMusicApi use.
	 */
	public SetDefaultToneTask(EveCRBTListView paramEveCRBTListView,Activity paramActivity, int paramInt) {
		super(paramActivity, paramInt);
		listView = paramEveCRBTListView;
		activity = paramActivity;
	}

	public final void onResult(Object paramObject) {
		Boolean bool = (Boolean) paramObject;
		if (bool.booleanValue()) {
			MessageToast.makeText(this.activity, "设置默认彩铃成功",  0).show();

			Intent localIntent = new Intent("CT_LOGIN_SUCC_UPDATE_TONE");
			activity
					.sendBroadcast(localIntent);
		} else if (AppCore.cttReady && !AppCore.cmmReady) {
			if (MusicServiceFacade.appKey != null)
				MessageToast.makeText(this.activity,MusicServiceFacade.appKey,  0).show();
			else {
				MessageToast.makeText(this.activity, "设置默认彩铃失败",  0).show();
			}
		} else if ((this.api == null)
				|| (this.api.getReturnMsg() == null)
				|| (this.api.getReturnMsg().length() <= 0)) {
			MessageToast.makeText(this.activity, "设置默认彩铃失败",  0).show();
		} else {
			MessageToast.makeText(this.activity, this.api.getReturnMsg(), Toast.LENGTH_SHORT).show();
		}

	}

	public final Object doInBackground(Object[] paramArrayOfObject) {
		Boolean localObject1;
		this.api = new CmMusicApi(this.activity);
		ToneService localMusicApiImpl = new MusicApiImpl();
		// The entry comes from the first execute argument; calling execute with no argument throws
		// ArrayIndexOutOfBoundsException.
		this.entry = (EveCategoryEntry) paramArrayOfObject[0];
		
		// The carrier SDK's setDefaultCrbt is used unless ctt is the only ready flag; then the
		// tone service's is used instead.
		if ((!AppCore.cttReady) || (AppCore.cuuReady) || (AppCore.cmmReady)) {
			localObject1 = Boolean.valueOf(api.setDefaultCrbt(entry.contentId));
		}else{
			// setDefaultCrbt's Boolean must not be null, since onResult unboxes it.
			localObject1 = localMusicApiImpl.setDefaultCrbt(entry.contentId);
		}
	
		
		return localObject1;
		
	}

	public final void onCancelled() {
		DebugLog.logInfo(this.listView.tag, "SetDefaultDialog,onCancelled");

	}

	CmMusicApi api = null;
	private Activity activity;
	final EveCRBTListView listView;
}
