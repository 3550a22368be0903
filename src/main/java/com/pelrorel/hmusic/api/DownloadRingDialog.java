/*
 * Settles the ringtone download address in the controller's downloadPath in the background. On the
 * UI thread it then either starts the ringtone download or shows a long failure toast. In
 * local-downloader mode the address comes from the vibrate-ring lookup on downloadUrl; otherwise
 * ringtoneTitle is used when no downloadPath is already set.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.widget.MessageToast;

final class DownloadRingDialog extends AsyncCallTask
{
	public DownloadRingDialog(RingtoneController ringtonecontroller, Activity activity1)
	  {
	      super(activity1, AppCore.stringIdOf("online_loading"));
	      owner = ringtonecontroller;
	      activity = activity1;
	      resolver = new CmMusicApi(activity);
	  }
	
	  final RingtoneController owner;
	  private Activity activity;
	  private CmMusicApi resolver;
	
	  @Override
	  public final void onResult(Object obj)
	  {
	      if(((Boolean)obj).booleanValue())
	          owner.startRingtoneDownload(activity);
	      else
	          MessageToast.makeText(activity, "下载铃声失败，请检查网络或稍后再试", Toast.LENGTH_LONG).show();
	  }
	
	  @Override
	  public final Object doInBackground(Object aobj[])
	  {
	      // A failed lookup returns false at once. On success, a missing ringtoneTitle is filled
	      // with the same address so later steps have a value.
	      if(owner.useLocalDownloader){
	          owner.downloadPath = resolver.getVibrateRingUrl(owner.downloadUrl);
	          if(owner.downloadPath != null){
		          if(owner.ringtoneTitle == null)
		              owner.ringtoneTitle = owner.downloadPath;
	          }else return Boolean.valueOf(false);
	      }
	      
	      Boolean s;
	      // Outside local-downloader mode the ring info's url (ringtoneTitle) is the download url.
	      if(owner.downloadPath == null)
	          owner.downloadPath = owner.ringtoneTitle;
	      // Null here means neither downloadPath nor ringtoneTitle held a value.
	      if(owner.downloadPath != null)
	      {
	              DebugLog.logDebug("EveCailing", (new StringBuilder("getRingDownURL success, url=")).append(owner.downloadPath).toString());
	              s = Boolean.valueOf(true);
	      } else
	      {
	          DebugLog.logDebug("EveCailing", "getRingDownURL failed");
	          s = Boolean.valueOf(false);
	      }
	      return s;
	  }
}
