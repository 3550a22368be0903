/*
 * Handles a tap on a category row's full-song button, following the same steps as the ringtone
 * listener with full-song markers. An entry that counts as song-downloaded gets a toast titled
 * with "(全曲)" appended and, if storage finds no ring for its content id, a file saver scan for a
 * type 3 job. Without network an alert asks the user to reconnect; otherwise the entry is reset
 * and sent either to the payment flow or to the download loader.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.DialogHelper;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.RingFileSaver;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.widget.MessageToast;

/**
 * 每首铃声对应的全曲按钮事件处理类
 *
 */
final class EntryFullSongClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    private final EveCategoryEntry entry;

    EntryFullSongClickListener (CategoryAdapter apt, EveCategoryEntry txg) {
        adapter = apt;
        entry = txg;
    }
    /**
     * 全曲下载的事件被点击后的处理函数
     */
    @Override
    public final void onClick (View view) {
        if (entry.isSongDownloaded()) {
            MessageToast.makeText (adapter.context,
            		adapter.context.getString (AppCore.stringIdOf ("downloading_already"),
                	entry.title+"(全曲)"), Toast.LENGTH_SHORT).show();
            // The storage lookup is by content id only, the same key the ringtone listener uses.
            RingWrapper  downloadPath = AppCore.getInstance().
            		getStorage().findRingByOnlineSongId(entry.contentId);
            if (null == downloadPath) { // 不在存储中则加入下载
            	// 将下载项添加到下载队列中
            	 DownloadJob job = new DownloadJob(entry);
            	 job.jobType = 3;
            	 RingFileSaver saver = new RingFileSaver(entry.contentId,job);
            	 saver.startScan();
            }
        }
        else if (!MusicFileUtils.isNetworkAvailable()) {
       	 DialogHelper.showAlert((Activity) adapter.context, "网络未连接" ,
       			 "请先连接网络后再重新点击歌曲!", "确定");
       }
        else {
            entry.state = 0;
            entry.sourceType = "CP";
            // Category type 1 separates this request from the ringtone button, which sets 0.
            entry.categoryType	= 1;

            if (entry.payCode != null && AppCore.cmmReady && entry.payCode.length() > 0) { // 走MM支付流程
            	RingtoneController controller = new RingtoneController(entry);
        		controller.loadCategory((Activity)this.adapter.context, entry);
            } else
            	AppCore.getInstance().getDownloadLoader().addEntry(entry);
        }
    }
}
