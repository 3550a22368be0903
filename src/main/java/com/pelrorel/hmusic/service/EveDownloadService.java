/*
 * Runs downloads of ringtones, full tracks and three-part ringtone themes in the background,
 * driven by start intents, and keeps them in the shared job list held by AppCore. onStartCommand
 * reads the intent action to queue, start, stop, remove or cancel jobs, and addToDownloadQueue may
 * skip the download when the file is already in the media store. scheduleJob and startNextJob keep
 * one job in state 1 (running) at a time, with state 0 marking the next jobs to start. Every job
 * in the list reports to this service's single DownloadCallback, and a DownloadMediaReceiver
 * registered in onCreate watches storage and connectivity until onDestroy unregisters it and
 * cancels the running job.
 */
package com.pelrorel.hmusic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobListener;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;

public class EveDownloadService extends Service {

    // 0: no network, 1: wifi, 2: other
    int networkType = 0;
    /**
     * One callback instance shared by every job, so all progress and state changes reach this
     * service through the same object.
     */
    JobListener downloadListener = new DownloadCallback(this);
    /**
     * The job's startTime serves as its id; callers pass it in the long extra "entry", which reads
     * as 0 when missing and then matches only a job whose startTime is 0.
     */
    private static DownloadJob findJobById(final long id) {
        ArrayList<DownloadJob> list = AppCore.getInstance().getRingList();
        DownloadJob temp = null;
        for(int i = 0; i < list.size(); i++) {
            temp = list.get(i);
            if (temp.startTime == id) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Theme jobs are job type 1 and are matched by groupName, which holds the theme title; jobs
     * with a null songId are skipped.
     */
    private static DownloadJob findJobByTitle(final String themeTitle) {
        ArrayList<DownloadJob> list = AppCore.getInstance().getRingList();
        DownloadJob temp = null;
        for(int i = 0; i < list.size(); i++) {
            temp = list.get(i);
            if (temp.getJobType() == 1) {
                if (temp.songId != null) {
                    if (temp.groupName.equals(themeTitle)) {
                        return temp;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients reach the service only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system can restart the service with a null intent; there is no action to run then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        Log.i("EveDownloadService", "EveDownloadService.onStartCommand - " + action);
        // The listener is attached again on every command, so jobs added to the shared list
        // elsewhere still report to this service.
        attachListenerToAll();

        if (action.equals("download_music")) {
            EveCategoryEntry entry = intent.getParcelableExtra("entry");
            addToDownloadQueue(entry);
        } else if(action.equals("start_download")) {
            DownloadJob downloadJob = findJobById(intent.getLongExtra("entry", 0));
            if (downloadJob != null) {
                scheduleJob(downloadJob);
            }
        } else if(action.equals("stop_download")) {
            DownloadJob downloadJob = findJobById(intent.getLongExtra("entry", 0));
            if (downloadJob != null) {
                downloadJob.cancel();
                // Stopping frees the single running slot, so the first pending job may start at
                // once.
                startNextJob();
            }
        } else if(action.equals("remove_download")) {
            DownloadJob downloadJob = findJobById(intent.getLongExtra("entry", 0));
            if (downloadJob != null) {
                downloadJob.cancel();
                // Removal clears the job from storage, the in-memory list and the partial ".tmp"
                // file, then tells the listener the list changed.
                RingDataProvider p = AppCore.getInstance().getStorage();
                if (p != null) {
                    p.deleteDownloadJob(downloadJob);
                }
                AppCore.getInstance().getRingList().remove(downloadJob);
                downloadListener.onStateChanged();
                MusicFileUtils.deleteFile(downloadJob.destinationFile+".tmp");
                showToast(downloadJob.getJobType(), downloadJob.groupName, "下载任务已被删除");
                startNextJob();
            }
        } else if(action.equals("stopall")) {
            DownloadJob downloadJob = getDownloadingJob();
            if (downloadJob != null) {
                downloadJob.cancel();
            }
            // Only the running job is cancelled here; onDestroy checks again for a running job.
            this.stopSelf();
        } else if (action.equals("download_theme")) {
            String themeTitle = (String) intent.getCharSequenceExtra("theme_title");
            String image = (String) intent.getCharSequenceExtra("theme_image");
            String desc = (String) intent.getCharSequenceExtra("theme_desc");
            Log.i("EveDownloadService", "onStartCommand themeTitle="+themeTitle+" image = "+image);
            EveCategoryEntry ring = intent.getParcelableExtra("entry_ring");
            EveCategoryEntry notify = intent.getParcelableExtra("entry_notify");
            EveCategoryEntry alarm = intent.getParcelableExtra("entry_alarm");
            Log.d("EveDownloadService", "addToDownloadQueueTheme ");
            // A theme is queued only when the title and all three entries (ring, notify, alarm)
            // are present; otherwise the request is only logged.
            if (themeTitle != null && notify != null && ring != null && alarm != null) {
                DownloadJob downloadJob = findJobByTitle(themeTitle);
                if (downloadJob != null) {
                    showToast(1, themeTitle, "已加入下载队列");
                    // A known theme is reset to state 0 so scheduleJob starts it at once,
                    // pre-empting any running job.
                    downloadJob.pendingFlags = 128;
                    downloadJob.setState(0);
                    scheduleJob(downloadJob);
                } else {
                    downloadJob = new DownloadJob();
                    boolean bInit = downloadJob.setupTheme(themeTitle, image, desc, ring, notify, alarm);
                    if (bInit) {
                        RingDataProvider p = AppCore.getInstance().getStorage();
                        boolean bFound = false;
                        if (p != null) {
                            // When the storage save returns true the job counts as already queued:
                            // the toast says so and the job is scheduled, but it is not added to
                            // the list again.
                            if (p.saveThemeDownloadJob(downloadJob)) {
                                showToast(1, themeTitle, "已在下载队列中");
                                bFound = true;
                                downloadJob.setState(0);
                                scheduleJob(downloadJob);
                            }
                        }
                        if (bFound == false) {
                            downloadJob.setListener(downloadListener);
                            AppCore.getInstance().getRingList().add(downloadJob);
                            Intent i=new Intent();
                            i.setAction("add_donwload_list");
                            this.sendBroadcast(i);
                            // A new theme job selects entry 0 before its first start and is
                            // announced through the list-change broadcast.
                            downloadJob.selectEntry(0);
                            downloadJob.setState(0);
                            scheduleJob(downloadJob);
                        }
                    }
                }
            } else {
                Log.e("EveDownloadService", "addToDownloadQueueTheme entry="+themeTitle+" ring="+ring+" notify="+notify+" alarm="+alarm);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Type 0 is a ringtone and type 1 a ringtone theme; any other type falls back to the ringtone
     * label. Example: type 1, name "Rain", suffix "已加入下载队列" gives 铃声主题"Rain"已加入下载队列.
     */
    private void showToast(int type, final String musicName, final String str) {
        String title = "";
        String typestr = "铃声";
        if (type == 0) {
            typestr = "铃声";
        } else if (type == 1) {
            typestr = "铃声主题";
        }
        title = typestr + "\"" + musicName + "\"" + str;
        Toast t = MessageToast.makeText(getApplicationContext(), title, Toast.LENGTH_SHORT);
        t.show();
    }

    private void addToDownloadQueue(EveCategoryEntry entry) {
        String path;
        Log.d("EveDownloadService", "addToDownloadQueue");

        // The artist is the catalog name used to build the local file path; null becomes empty.
        String catalogName = entry.artist;
        if (catalogName == null) {
            catalogName = "";
        }
        int jobType = 0;
        // category 1 is a full track
        if (entry.categoryType == 1) {
            jobType = 3;
        }
        String songId = entry.getSongId();
        ArrayList<DownloadJob> list = AppCore.getInstance().getRingList();
        DownloadJob temp = null;
        // temp is set to null at the end of each non-matching pass, so after the loop it holds
        // either the matching job or null.
        for(int i = 0; i < list.size(); i++) {
            temp = list.get(i);
            if (temp.getJobType() == jobType && temp.songId != null) {
                if (temp.songId.equals(songId)) {
                    break;
                }
            }
            temp = null;
        }
        if (temp != null) {
            showToast(0, (entry.categoryType == 1) ?(entry.getTitle()+"(全曲)"):entry.getTitle(), "已加入下载队列");
            // Non-zero flags replace the pending flags and contact ids on the existing job so the
            // newest request applies once it finishes.
            if (entry.flags != 0) {
                temp.pendingFlags = entry.flags;
                temp.ringIds = entry.childIds;
            }
            // A job that is already running is left alone.
            if (temp.getState() == 1) {
                return;
            }
            // With no flags the job gets state 2 and waits behind any running job; with flags it
            // gets state 0 and pre-empts.
            if (entry.flags == 0) {
                temp.setState(2);
            } else {
                temp.setState(0);
            }
            scheduleJob(temp);
        } else {
            DownloadJob job = new DownloadJob(jobType, entry);
            RingDataProvider p = AppCore.getInstance().getStorage();
            job.pendingFlags = entry.flags;
            job.ringIds = entry.childIds;
            if (p != null) {
                if (entry.categoryType == 1) {
                    // Full tracks and ringtones resolve their local file paths in different ways;
                    // the path is then looked up in storage to see whether the file already
                    // exists.
                    path = MusicFileUtils.findFullTrackPath(entry.getTitle(), catalogName);
                } else {
                    path = MusicFileUtils.findPathWithFallback(entry.getTitle(), catalogName);
                }
                RingWrapper r = p.getRingByName(path);
                if (r != null) {
                    // A positive media store id means the file is already available, so nothing is
                    // downloaded: with no flags the user is only told, otherwise the ringtone is
                    // applied directly.
                    if (r.mediaStoreId > 0) {
                        if (entry.flags == 0) {
                            showToast(0, (entry.categoryType == 1) ?(entry.getTitle()+"(全曲)"):entry.getTitle(), "已经下载成功");
                            return;
                        }
                        // flag 0x100: apply the ringtone to every listed contact
                        if ((entry.flags & 0x100) != 0) {
                            // Bit 0x100 is cleared after handling. Example: flags 0x101 set each
                            // listed contact's ringtone, then setRingtone receives 0x1; flags
                            // 0x100 alone leave 0, so the success toast shows and setRingtone
                            // receives 0.
                            entry.flags = entry.flags - 0x100;
                            long aval = 0;
                            for (int i = 0; i < entry.childIds.length; i++) {
                                aval = entry.childIds[i];
                                ContactsManager.getInstance(getApplicationContext()).setRingtoneById(aval, r.mediaStoreId);
                            }
                            if (entry.flags == 0) {
                                Toast.makeText(getApplicationContext(),"铃声设置成功", Toast.LENGTH_LONG).show();
                            }
                        }
                        PlayerManager.setRingtone(getApplicationContext(), r.mediaStoreId, entry.flags);
                        return;
                    }
                }
                // When the storage save returns true the job counts as already queued, and this
                // request ends after the toast without adding it to the list.
                if (p.saveDownloadJob(job)) {
                    showToast(0, (entry.categoryType == 1) ?(entry.getTitle()+"(全曲)"):entry.getTitle(), "已在下载队列中");
                    return;
                }
            }

            // A new job joins the shared list with the service listener, and the broadcast
            // announces the list change.
            job.setListener(downloadListener);
            AppCore.getInstance().getRingList().add(job);

            Intent i=new Intent();
            i.setAction("add_donwload_list");
            this.sendBroadcast(i);

            if (job.pendingFlags == 0) {
                job.setState(2);
            } else {
                job.setState(0);
            }
            scheduleJob(job);
        }
    }

    // state 0 starts at once and pre-empts the running job; states 2 and 4 wait behind it
    private void scheduleJob(DownloadJob job) {
        // Waiting states 2 and 4 become 0 first, so a job that cannot start now stays pending and
        // startNextJob can pick it up later.
        if (job.getState() == 2 ||
            job.getState() == 4) {
            job.setState(0);
            if (getDownloadingJob() != null) {
                return;
            }
            if (!canDownload()) {
                // Without a network the job stays pending; reportProgress pushes its new state to
                // the listener.
                job.reportProgress();
                return;
            }
        } else if (job.getState() == 0) {
            // A job that is already running is not restarted; otherwise the running job is
            // cancelled and set back to state 0, so it will resume later as pending.
            DownloadJob tmp = getDownloadingJob();
            if (tmp == job) {
                return;
            }
            if (tmp != null) {
                tmp.cancel();
                tmp.setState(0);
                tmp.reportProgress();
            }
        } else {
            // Any other state, including running, is not scheduled.
            return;
        }
        job.start();
    }

    /**
     * Returns the first state-0 job in list order, so the order of the list is the order in which
     * pending jobs start.
     */
    public static DownloadJob findPendingJob() {
        ArrayList<DownloadJob> list = AppCore.getInstance().getRingList();
        for(int i = 0; i < list.size(); i++) {
            if (list.get(i).getState() == 0) {
                return list.get(i);
            }
        }
        return null;
    }

    public static ArrayList getDownloadQueue() {
        return AppCore.getInstance().getRingList();
    }

    // 0: no network, 1: wifi, 2: other
    public static int getNetworkType() {
        Context context= AppCore.getApplication();
        int type = 0;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity manager, no active network or a network that is not connecting
        // all count as 0.
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            type = 0;
        } else if (!info .isConnectedOrConnecting()) {
            type = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    private void attachListenerToAll() {
        ArrayList<DownloadJob> list = AppCore.getInstance().getRingList();
        for(int i = 0; i < list.size(); i++) {
            list.get(i).setListener(downloadListener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("EveDownloadService", "EveDownloadService.onCreate");
        // The same receiver gets two filters: the media actions carry file URIs and need the
        // "file" scheme, while a filter with a data scheme would not match the connectivity and
        // time intents, which carry no data.
        IntentFilter mediaStateFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        mediaStateFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mediaStateFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaStateFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        mediaStateFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaStateFilter.addDataScheme("file");
        registerReceiver(mediaNetworkReceiver, mediaStateFilter);
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkFilter.addAction("android.intent.action.TIME_SET");
        registerReceiver(mediaNetworkReceiver, netWorkFilter);
    }

    /**
     * Only the no-network case blocks downloads; mobile data is allowed. The result is also kept
     * in networkType.
     */
    final boolean canDownload() {
        boolean bCanDownload = true;
        networkType = getNetworkType();
        if (networkType == 0)
            bCanDownload = false;
        if (bCanDownload == false) {
            Log.i("EveDownloadService", "bCanDownload = " + bCanDownload);
        }
        return bCanDownload;
    }

    /**
     * Returns the first job in state 1 and attaches the service listener to it.
     */
    public final DownloadJob getDownloadingJob() {
        Log.d("EveDownloadService", "getDownloadingJob");
        ArrayList<DownloadJob> list = AppCore.getInstance().getRingList();
        for(int i = 0; i < list.size(); i++) {
            Log.d("EveDownloadService", "getDownloadingJob status = " + list.get(i).getState());
            if (list.get(i).getState() == 1) {
                list.get(i).setListener(downloadListener);
                return list.get(i);
            }
        }
        return null;
    }

    // pause downloading
    public final void pauseDownloading(boolean cancel) {
        DownloadJob task = getDownloadingJob();
        if (task != null) {
            if (cancel) {
                task.pause();
            }
        }
    }

    /**
     * A pending job starts only when no job is running and a network is available.
     */
    public final void startNextJob() {
        DownloadJob pending = findPendingJob();
        DownloadJob tmp = getDownloadingJob();
        if (tmp == null && pending != null && canDownload()) {
            scheduleJob(pending);
        }
    }

    /**
     * The receiver holds a reference to this service.
     */
    private final BroadcastReceiver mediaNetworkReceiver = new DownloadMediaReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("EveDownloadService", "EveDownloadService.onDestroy");
        DownloadJob job = getDownloadingJob();
        if(job != null) {
            job.cancel();
        }
        // One unregister call removes the receiver for both filters registered in onCreate.
        unregisterReceiver(mediaNetworkReceiver);
    }

}
