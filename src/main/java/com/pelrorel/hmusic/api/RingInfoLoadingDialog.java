/*
 * Fetches ring info for the controller's songId through a MusicApiImpl in the background, behind a
 * loading dialog. On success it calls the given click listener with a null view; on failure it
 * shows a long toast. The fetched info lands straight in the controller's fields, which later
 * steps read.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.widget.MessageToast;

final class RingInfoLoadingDialog extends AsyncCallTask	{

	public RingInfoLoadingDialog(RingtoneController ringcontroller, Activity activity1, View.OnClickListener onsuccess)
	{
	    super(activity1, AppCore.stringIdOf("online_loading"));
	    onSuccess = null;
	    owner = ringcontroller;
	    activity = activity1;
	    onSuccess = onsuccess;
	}

	final RingtoneController owner;
	private View.OnClickListener onSuccess;

	private Activity activity;

	@Override
	public final void onResult(Object obj)
	{
	    if(((Boolean)obj).booleanValue())
	    {
	        // The listener receives null as its view, so it must not rely on the view argument.
	        if(onSuccess != null)
	            onSuccess.onClick(null);
	    } else
	    {
	        MessageToast.makeText(activity, "获取铃声下载地址失败，请检查网络或稍后再试", Toast.LENGTH_LONG).show();
	    }
	}

	@Override
	public final Object doInBackground(Object aobj[])
	{
	    ToneService imusic = new MusicApiImpl();
	    if(RingtoneController.DEBUG)
	        DebugLog.logInfo("EveCailing", (new StringBuilder("GetYYGRingInfoDialog mOpMusicId=")).append(owner.ringtoneUrl).append(" mRingStreamURL =").append(owner.ringtoneTitle).append(" mbRingResource=").append(owner.hasPreview).toString());
	   // setRingtone looks the song up by its id and fills ringtoneTitle and orderState on owner.
	   if(imusic.getRingInfo(owner.songId, owner)){
		   // If the info gave no preview address, order type 1 with a non-empty downloadUrl falls
		   // back to the prelisten address lookup.
		   if(owner.ringtoneTitle == null && owner.orderType == 1 && owner.downloadUrl != null && owner.downloadUrl.length() > 0){
			   CmMusicApi musicApi = new CmMusicApi(activity);
			   owner.ringtoneTitle = musicApi.getPrelistenUrl(owner.downloadUrl);
			   if(RingtoneController.DEBUG) DebugLog.logInfo("EveCailing", (new StringBuilder("GetYYGRingInfoDialog mRingStreamURL=")).append(owner.ringtoneTitle).toString());
		   }
		   // Success needs both a preview address and an orderState other than -1. In test mode
		   // the state is then forced to 0.
		   if(owner.ringtoneTitle != null && owner.orderState != -1){
			   if(AppCore.testMode){
					owner.orderState = 0;
				}
				return Boolean.valueOf(true);
		   }
	   }
	    // Reached when getRingInfo fails or the check above does not pass.
	    return Boolean.valueOf(false);
	}
}
