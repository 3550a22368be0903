/*
 * Resolves a full-song download address into the controller's pendingPath in the background while
 * a loading dialog shows. On the UI thread it then either starts the song download or shows a long
 * failure toast. The address moves between the steps through the shared RingtoneController fields,
 * and the steps pass on just a Boolean.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.widget.MessageToast;

final class DownloadMusicDialog extends AsyncCallTask
{
	public DownloadMusicDialog(RingtoneController ringtonecontroller, Activity activity1)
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
	      // The cast assumes doInBackground returned a Boolean, which each of its return paths
	      // does.
	      if(((Boolean)obj).booleanValue())
	          owner.startSongDownload(activity);
	      else
	          MessageToast.makeText(activity, "下载全曲失败，请检查网络或稍后再试", Toast.LENGTH_LONG).show();
	  }
	
	  @Override
	  public final Object doInBackground(Object aobj[])
	  {
	      // In local-downloader mode the address is looked up from downloadUrl, but both
	      // sourceFile and sourceName must be set first or the step fails without a lookup.
	      // Otherwise any pendingPath the controller already holds is used as it is.
	      if(owner.useLocalDownloader)
	      {
	          if(owner.sourceFile == null || owner.sourceName == null)
	              return Boolean.valueOf(false);
	          owner.pendingPath = resolver.getFullSongUrl(owner.downloadUrl);
	      }
	      Boolean s;
	      if(owner.pendingPath != null)
	          {
	              DebugLog.logDebug("EveCailing", (new StringBuilder("downMusicDialog getRingDownURL success, url=")).append(owner.pendingPath).toString());
	              s = Boolean.valueOf(true);
	          }
	          else{
	              DebugLog.logDebug("EveCailing", "downMusicDialog getRingDownURL failed");
	              s = Boolean.valueOf(false);
	          
	      }
	      return s;
}
}
