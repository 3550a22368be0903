/*
 * Handles a tap on a category row's ringtone download button. If the entry counts as downloaded it
 * shows a toast and, when storage has no ring for the entry's content id, starts a file saver scan
 * for a new job. With no network it shows an alert; otherwise it resets the entry and either
 * passes it to the payment flow or queues it with the download loader.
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
 * 该类将响应“下载铃声”按钮的事件 <p>
 * 执行“下载铃声操作”
 */
final class EntryDownloadClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    private final EveCategoryEntry entry;

    EntryDownloadClickListener (CategoryAdapter apt, EveCategoryEntry txg) {
        adapter = apt;
        entry = txg;
    }
    /**
     * 下载铃声的事件被点击后的处理函数：
     */
    @Override
    public final void onClick (View view) {
        if (entry.isDownloaded()) {
            MessageToast.makeText (adapter.context,
            		adapter.context.getString (AppCore.stringIdOf ("downloading_already"),
                	entry.title), Toast.LENGTH_SHORT).show();
            RingWrapper downloadPath = AppCore.getInstance().getStorage().findRingByOnlineSongId(entry.contentId);
            if (null == downloadPath) { // 不在存储中则加入下载
            	// 将下载项添加到下载队列中
            	 DownloadJob job = new DownloadJob(entry);
            	 // Job type 0 here; the full-song listener builds the same job with 3.
            	 job.jobType = 0;
            	 RingFileSaver saver = new RingFileSaver(entry.contentId,job);
            	 saver.startScan();
            }
        }
        else if (!MusicFileUtils.isNetworkAvailable()) {
        	 // The adapter's context must be an Activity, or this cast throws.
        	 DialogHelper.showAlert((Activity) adapter.context, "网络未连接" ,
        			 "请先连接网络后再重新点击铃声!", "确定");
        }
        else {
        	// 重置下载成功与否的标示
            entry.state = 0;
            entry.sourceType = "CP";
            // Category type 0 here versus 1 for full songs.
            entry.categoryType = 0;
            // Payment is used only when the pay code is non-null, non-empty and AppCore.cmmReady
            // is set; the null test comes first so length() is never called on null.
            if (entry.payCode != null && AppCore.cmmReady && entry.payCode.length() > 0) { // 走MM支付流程
            	RingtoneController controller = new RingtoneController(entry);
        		controller.loadCategory((Activity)this.adapter.context, entry);
            } else
            	AppCore.getInstance().getDownloadLoader().addEntry(entry);
        }
    }
}
