/*
 * Looks up the download address for one EveCategoryEntry in the background, behind a loading
 * dialog whose cancel is disabled. doInBackground picks the resolver call by ring type and source,
 * waits for the resolver, and stores the address on the entry. onResult then adds the entry to the
 * download list with a toast, or shows the resolver's message or a default failure text.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.download.JobRegistry;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.widget.MessageToast;

final class QueryCategoryLoadingDialog extends AsyncCallTask
{
	  public QueryCategoryLoadingDialog(RingtoneController ringtonecontroller, Activity activity1, int i)
	  {
	      super(activity1, i);
	      owner = ringtonecontroller;
	      activity = activity1;
	      resolver = new CmMusicApi(activity);
	  }
	  
	  final RingtoneController owner;
	  /**
	   * Set in doInBackground and read in onResult, so onResult relies on doInBackground having
	   * run first.
	   */
	  EveCategoryEntry category;
	  CmMusicApi resolver;

	  @Override
	  public final void onResult(Object obj)
	  {
	      if(((Boolean)obj).booleanValue())
	      {
	          MessageToast.makeText(activity, "已经添加到下载列表", Toast.LENGTH_LONG).show();
	          JobRegistry downloadloader = AppCore.getInstance().getDownloadLoader();
	          downloadloader.addEntry(category);
	      } else
	      {
	          String failedText = activity.getString(AppCore.stringIdOf("downloading_geturl_failed"));
	          String s1 = failedText;
	          // A non-empty resolver message replaces the default failure text.
	          if(resolver.getReturnMsg() != null && resolver.getReturnMsg().length() > 0)
	              s1 = resolver.getReturnMsg();
	          MessageToast.makeText(activity, s1, Toast.LENGTH_LONG).show();
	      }
	  }

	  @Override
	  public final Object doInBackground(Object aobj[])
	  {
	      // The task must be executed with an EveCategoryEntry array, and only its first element
	      // is used.
	      category = ((EveCategoryEntry[])aobj)[0];
	      // Type 0 asks for a vibrate ring by id. Any other type asks for the full song, by
	      // cpContentId for CP sources and by id otherwise.
	      if(category.categoryType == 0)
	      {
	          if(category.sourceType != null && category.sourceType.equals("CP"))
	              category.downloadUrl = resolver.getCpVibrateRingUrl(category.id);
	          else
	              category.downloadUrl = resolver.getVibrateRingUrl(category.id);
	      } else
	      if(category.sourceType != null && category.sourceType.equals("CP"))
	          category.downloadUrl = resolver.getCpFullSongUrl(category.cpContentId);
	      else
	          category.downloadUrl = resolver.getFullSongUrl(category.id);
	      // Busy-wait until the resolver has finished
	      for(; !resolver.isFinished(); DebugLog.logInfo("EveCailing", (new StringBuilder("QueryLoadingDialog,mCategory.mRingType = ")).append(category.categoryType).append(" waitting...").toString()));
	      // After the resolver finishes, the address is read from it again, replacing what the
	      // lookup call returned.
	      category.downloadUrl = resolver.getDownloadUrl();
	      DebugLog.logInfo("EveCailing", (new StringBuilder("QueryDownloadUrLLoadingDialog mCategory.mDownloadUrl = ")).append(category.downloadUrl).toString());
	      // An empty address counts as a failure, just like null.
	      if(category.downloadUrl != null && category.downloadUrl.length() > 0)
	          return Boolean.valueOf(true);
	      else
	          return Boolean.valueOf(false);
	  }

	  @Override
	  public final void onCancelled()
	  {
	      DebugLog.logInfo("EveCailing", "QueryCategoryLoadingDialog,onCancelled");
	  }

	  @Override
	  public final void onPreExecute()
	  {
	      super.onPreExecute();
	      // Runs after the base setup, so the loading dialog cannot be cancelled while the lookup
	      // is in progress.
	      disableCancel();
	  }
}
