/*
 * Holds one download's identity, target path, byte counts and state, and drives it from start to
 * finish. start checks storage and launches a DownloadTask. TaskProgressCallback feeds that task's
 * progress into setTotalSize, updateProgress and reportProgress, and the task's result reaches
 * onDownloadFinished or onDownloadFailed. A theme job fetches three rings one after another from
 * primaryEntry, secondaryEntry and tertiaryEntry. selectEntry copies the current ring's ids into
 * the shared single-ring fields, and totalSize is scaled so one progress bar spans all three
 * rings. After a single-ring job or the last theme ring, completion notifies the listener and may
 * apply the ringtone settings held in pendingFlags.
 */
package com.pelrorel.hmusic.download;

import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.MessageToast;

import java.io.Serializable;

final public class DownloadJob implements Serializable
{
    // 定义了下载任务的几种状态 等待下载，正在下载，暂停下载，下载完成，下载失败
    static final int JOBSTATE_PENDING = 0;
    static final int JOBSTATE_DOWNLOADING = 1;
    static final int JOBSTATE_PAUSED = 2;
    static final int JOBSTATE_COMPLETED = 3;
    static final int JOBSTATE_FAILED = 4;

    // 定义了下载任务的几种类型：普通铃音 铃音 图片
    static final int JOBTYPE_MUSICRING = 0;
    /**
     * A theme job downloads three rings in turn; themeType 0, 1 and 2 names the ring being
     * fetched.
     */
    static final int JOBTYPE_RINGTONETHEME = 1;
    static final int JOBTYPE_IMAGERING = 3;

    /**
     * The three rings of a theme, set by setupTheme; selectEntry, DownloadTask and RingFileSaver
     * pick one of them by themeType.
     */
    public EveCategoryEntry primaryEntry;
    public EveCategoryEntry secondaryEntry;
    public EveCategoryEntry tertiaryEntry;
    private JobListener listener;
    /**
     * Bytes of earlier theme rings, added to the current ring's count. updateProgress sets it from
     * totalSize / 3, and selectEntry(0) resets it to 0.
     */
    public int progressOffset = 0;
    /**
     * Index of the current theme ring, 0 to 2. For music-ring jobs it also divides the free-space
     * limit in start.
     */
    public int themeType = 0;
    /**
     * The running AsyncTask. cancel and onDownloadFinished set it to null, while pause keeps it.
     */
    private DownloadTask task;
    private int progress;
    /**
     * Both sizes are in bytes; for a theme job they span all three rings.
     */
    private int downloadedSize;
    private int totalSize;
    /**
     * One of the JOBSTATE_ values. DownloadTask also sets it from doInBackground, and
     * TaskProgressCallback from the download's failure callback.
     */
    private int state;
    public int jobType;

    public String songId;      //id

    public String groupName;  //铃音名
    public String ringId;
    public String opMusicId;
    public String localRingKey;
    public String ringStreamUrl;    //铃音url

    public boolean isTheme;         //是否为主题

    /**
     * DownloadTask fills this when it is empty, and RingFileSaver scans this path after the
     * transfer.
     */
    public String destinationFile;  //铃音目标路径

    public String primaryId;      //打包的第一个文件id
    public String secondaryId;    //打包的第二个文件id
    public String tertiaryId;     //打包的第三个文件id

    /**
     * Value 1 lets DownloadTask fall back to CmMusicApi when the first URL lookup gives nothing.
     */
    public int musicProvider;     //铃音的提供者

    public String ringPath = null;
    public String extraFile = null;

    /**
     * A bit mask. setupTheme sets 128, and 256 tells onDownloadFinished to apply the ring to the
     * contacts in ringIds. The remaining bits go to PlayerManager.setRingtone, and cancel clears
     * the whole mask.
     */
    public int pendingFlags = 0;
    /**
     * Contact ids, read only when bit 256 of pendingFlags is set; they must then be non-null.
     */
    public long[] ringIds = null; // setRingById


    /**
     * Progress and byte count at the last onStateChanged call; reportProgress compares against
     * them to throttle reports.
     */
    private int lastReportedProgress = 0;
    private int lastReportedBytes = 0;
    public String ringTitle;
    /**
     * Creation time in milliseconds; only the two fuller constructors set it.
     */
    public long startTime;

    public DownloadJob()
    {

    }

    /**
     * Builds a single-ring job from a catalogue entry. ringId takes the entry's artist, and if the
     * entry's url is null, DownloadTask fetches a stream URL itself.
     */
    public DownloadJob(int jobType, EveCategoryEntry entry) {
        startTime = System.currentTimeMillis();
        songId = entry.id;
        groupName = entry.title;
        ringId = entry.artist;
        opMusicId = entry.opMusicId;
        localRingKey = entry.localRingKey;
        musicProvider = entry.musicProvider;
        this.jobType = jobType;
        ringStreamUrl = entry.url;
    }

    /**
     * Leaves jobType at 0 (JOBTYPE_MUSICRING), startTime at 0 and ringStreamUrl null, so
     * DownloadTask looks the URL up.
     */
    public DownloadJob(EveCategoryEntry entry) {
        songId = entry.id;
        groupName = entry.title;
        ringId = entry.artist;
        opMusicId = entry.opMusicId;
        localRingKey = entry.localRingKey;
        musicProvider = entry.musicProvider;
    }

    /**
     * Sets every identity field at once, but primaryEntry, secondaryEntry and tertiaryEntry stay
     * null. A theme job built this way needs them set before start, because DownloadTask returns
     * false when the current entry is null.
     */
    public DownloadJob(String songId, String groupName, String ringId, String opMusicId, String localRingKey, int musicProvider,
                          boolean isTheme, int jobType, String ringTitle, String ringStreamUrl, String destinationFile, String primaryId, String secondaryId,
                          String tertiaryId,int themeType) {
        startTime = System.currentTimeMillis();
        this.songId = songId;
        this.groupName = groupName;
        this.ringId = ringId;
        this.opMusicId = opMusicId;
        this.localRingKey = localRingKey;
        this.musicProvider = musicProvider;
        this.isTheme = isTheme;
        this.jobType = jobType;
        this.ringTitle = ringTitle;
        this.ringStreamUrl = ringStreamUrl;
        this.destinationFile = destinationFile;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.tertiaryId = tertiaryId;
        this.themeType = themeType;
    }

    // ========== Getters / Setters / Initializers ==========

    public void setDestinationFile(String destinationFile){
        this.destinationFile = destinationFile;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final int getState()
    {
        return state;
    }

    /**
     * A theme job reports one ring's size but shows one bar for three rings, so the total is
     * tripled. For example, a reported 200000 bytes gives totalSize 600000.
     */
    public final void setTotalSize(int totalSize)
    {
        if (jobType == JOBTYPE_RINGTONETHEME) {
            this.totalSize = 3 * totalSize;
        } else {
            this.totalSize = totalSize;
        }
    }

    /**
     * For a theme job, bytes of earlier rings are added through progressOffset. For example, with
     * totalSize 600000, themeType 1 and 50000 bytes received, the offset is 200000, downloadedSize
     * is 250000 and progress is 250000 * 100 / 600000 = 41.
     */
    public final void updateProgress(int downloadedSize)
    {
        if (jobType == JOBTYPE_RINGTONETHEME) {
            if (totalSize != 0) {
                if (themeType == 1) { // 第二个铃音
                    progressOffset = totalSize / 3;
                } else if (themeType == 2) { // 第三个铃音
                    progressOffset = 2 * (totalSize / 3);
                }
            }
            // themeType 0 keeps the offset that selectEntry(0) left at 0.
            this.downloadedSize = progressOffset + downloadedSize;
        } else {
            this.downloadedSize = downloadedSize;
        }

        // A total of 0, meaning the size is not known yet, gives 0 percent instead of a division
        // by zero.
        if (totalSize != 0) {
            progress = this.downloadedSize * 100 / totalSize;
        } else {
            progress = 0;
        }
    }

    /**
     * Recomputes the percent from the stored sizes without changing them, then fires onProgress;
     * DownloadTask calls this in onPreExecute.
     */
    public final void refreshProgress() {
        if (totalSize != 0) {
            progress = downloadedSize * 100 / totalSize;
        } else {
            progress = 0;
        }

        if (listener != null)
        {
            listener.onProgress();
        }
    }

    public final void setListener(JobListener jobListener)
    {
        this.listener = jobListener;
    }

    public final int getTotalSize()
    {
        return totalSize;
    }

    public final int getDownloadedSize()
    {
        return downloadedSize;
    }

    /**
     * Maps the raw state to its Chinese label. COMPLETED (3) and any unknown value give an empty
     * string.
     */
    public final String getStateLabel()
    {
        switch (state) {
            case 0: {
                return "等待下载";
            }
            case 1: {
                return "正在下载";
            }
            case 2: {
                return "暂停下载";
            }
            case 4: {
                return "下载失败";
            }
            default: {
                return "";
            }
        }
    }

    // ========== Control actions (start/cancel/pause) ==========
    public final void start()
    {
        Log.d("EveDownloadJob", "start");
        // check SDcard status
        if (!MusicFileUtils.isSdCardMounted())
        {
            // With no mounted storage only a toast is shown; state and task stay as they were.
            showToast(AppCore.stringIdOf("playback_miss_sd_card"));
        }
        else
        {
            long miniMbToDownload;
            miniMbToDownload = MusicFileUtils.getAvailableSpaceMb();

            // Only music-ring jobs are refused for space. The limit is 10 MB, or 15 / (themeType +
            // 1) MB by integer division: 15 at themeType 0, 7 at 1 and 5 at 2.
            if ((miniMbToDownload < 10L && JOBTYPE_MUSICRING == jobType)
                    || (JOBTYPE_MUSICRING == jobType && miniMbToDownload < 15 / (themeType + 1)))
            {
                showToast(AppCore.stringIdOf("message_storage_is_full"));
                state = JOBSTATE_FAILED;
            }
            else
            {
                // Each start makes a new DownloadTask, so resuming after pause and moving to the
                // next theme ring both launch a fresh task.
                task = new DownloadTask(this);
                task.execute(new Void[0]);
                state = JOBSTATE_DOWNLOADING;
            }
        }
    }

    /**
     * Stops the task and drops it, sets PAUSED, and clears pendingFlags so no ringtone is applied
     * later. The report that follows is not throttled, because state is no longer DOWNLOADING.
     */
    public final void cancel() {
        String TAG = "EveDownloadJob";
        Log.d(TAG, "cancel");

        this.state = JOBSTATE_PAUSED;
        if(task != null){
            this.task.cancel(true);
            this.task = null;
        }
        pendingFlags = 0;
        reportProgress();
    }

    /**
     * Interrupts the task but keeps the reference and pendingFlags, and sets PENDING. A later
     * start creates a new task anyway.
     */
    public final void pause() {
        String TAG = "EveDownloadJob";
        Log.d(TAG, "pause");

        this.state = JOBSTATE_PENDING;
        if(task != null){
            this.task.cancel(true);
        }
        reportProgress();
    }

    /**
     * Shows a toast built with groupName, then reports state unthrottled (state is FAILED), then
     * calls onFailed.
     */
    public final void onDownloadFailed() {
        state = JOBSTATE_FAILED;
        showToast(AppCore.getApplication().getString(AppCore.stringIdOf("downloading_failed"), new Object[] { groupName }));
        reportProgress();
        if (listener != null)
        {
            listener.onFailed();
        }
    }

    /**
     * Copies the chosen theme ring's ids into the shared single-ring fields and clears the URL so
     * DownloadTask fetches a new one. It returns false, changing nothing, when the entry is null
     * or themeType is outside 0 to 2. Only index 0 resets progressOffset.
     */
    public final boolean selectEntry(int themeType) {
        boolean selected = false;
        EveCategoryEntry entry;
        if (themeType == 0) {
            progressOffset = 0;
            entry = primaryEntry;
        } else if (themeType == 1) {
            entry = secondaryEntry;
        } else if (themeType == 2) {
            entry = tertiaryEntry;
        } else {
            entry = null;
        }
        if (entry != null) {
            songId = entry.id;
            ringId = entry.artist;
            opMusicId = entry.opMusicId;
            localRingKey = entry.localRingKey;
            musicProvider = entry.musicProvider;
            jobType = JOBTYPE_RINGTONETHEME;
            this.themeType = themeType;
            this.ringStreamUrl = null;  // set to null to redownload
            selected = true;
        }
        return selected;
    }

    /**
     * Prepares a three-ring theme job; returns false when all three rings are already stored.
     */
    public final boolean setupTheme(String groupName, String ringPath, String extraFile, EveCategoryEntry primaryEntry,
                                    EveCategoryEntry secondaryEntry, EveCategoryEntry tertiaryEntry) {
        // All three entries must be non-null, since their ids are read at once. Entry 0 is
        // selected first, so if storage is null the method returns true with the first ring
        // queued.
        boolean result = false;
        this.groupName = groupName;
        this.ringPath = ringPath;
        this.primaryEntry = primaryEntry;
        primaryId = primaryEntry.id;
        this.secondaryEntry = secondaryEntry;
        secondaryId = secondaryEntry.id;
        this.tertiaryEntry = tertiaryEntry;
        tertiaryId = tertiaryEntry.id;
        this.extraFile = extraFile;
        selectEntry(0);
        RingDataProvider storage = AppCore.getInstance().getStorage();
        pendingFlags = 128;
        if (storage != null) {
            // Each ring is looked up by its playable path under the theme. A found ring is applied
            // right away with setRingtone flag 1, 2 or 4, and the first missing ring becomes the
            // current entry and makes the method return true.
            RingWrapper first = storage.getRingByName(
                    MusicFileUtils.findPlayablePath(this.groupName, primaryEntry.title, primaryEntry.artist));
            if (first != null) {
                PlayerManager.setRingtone(AppCore.getApplication(), first.mediaStoreId, 1, false);
                RingWrapper second = storage.getRingByName(
                        MusicFileUtils.findPlayablePath(this.groupName, secondaryEntry.title, secondaryEntry.artist));
                if (second != null) {
                    PlayerManager.setRingtone(AppCore.getApplication(), second.mediaStoreId, 2, false);
                    RingWrapper third = storage.getRingByName(
                            MusicFileUtils.findPlayablePath(this.groupName, tertiaryEntry.title, tertiaryEntry.artist));
                    if (third != null) {
                        PlayerManager.setRingtone(AppCore.getApplication(), third.mediaStoreId, 4);
                        // All three rings are already stored, so the method returns false (result
                        // is never set to true).
                        return result;
                    }
                    selectEntry(2);
                    return true;
                }
                selectEntry(1);
                return true;
            }
        }
        return true;
    }

    /**
     * A single-ring job, or the third theme ring (themeType 2), completes here. Theme rings 0 and
     * 1 instead advance to the next ring and call start again, which runs a new task.
     */
    public final void onDownloadFinished() {
        // 下载完成的收尾工作
        boolean shouldContinue = true;
        boolean rtThemeMult = JOBTYPE_RINGTONETHEME == jobType;
        if (!rtThemeMult || themeType == 2) {
            // JOBTYPE_RINGTONETHEME case done

            state = JOBSTATE_COMPLETED;
            task = null;
            progress = 100;

            if (listener != null) {
                listener.onCompleted(this);
            }

            // Ringtone settings apply only to a music-ring job with pending flags. getStorage()
            // must be non-null here, and the downloaded file is found by destinationFile.
            if (JOBTYPE_MUSICRING == jobType && pendingFlags > 0) {
                RingDataProvider storage;
                RingWrapper wrapper;
                storage = AppCore.getInstance().getStorage();
                wrapper = storage.getRingByName(destinationFile);
                if (wrapper != null) {

                    // Bit 256 is cleared before the contact loop, so the toast appears only when
                    // no other flag remains.
                    if ((pendingFlags & 256) != 0) {
                        this.pendingFlags &= ~256;
                        int i;
                        i = 0;
                        do {
                            if (i >= this.ringIds.length)
                                break;
                            ContactsManager.getInstance(AppCore.getApplication()).setRingtoneById(
                                    this.ringIds[i], wrapper.mediaStoreId);
                            i++;
                        } while (true);

                        // 铃声设置成功
                        if (pendingFlags == 0)
                            Toast.makeText(AppCore.getApplication(), "铃声设置成功", Toast.LENGTH_LONG).show();
                    }
                    // Passes the flags that remain; this may be 0 once bit 256 has been cleared.
                    PlayerManager.setRingtone(AppCore.getApplication(), wrapper.mediaStoreId, pendingFlags);
                }
            }
        } else { //download next jobtypetheme

            // If the next entry is missing, selectEntry returns false and the job ends as failed.
            if (themeType == 0) {
                shouldContinue = this.selectEntry(1);
            }
            else if (themeType == 1) {
                shouldContinue = this.selectEntry(2);
            }

            if (shouldContinue) {
                this.start();
            } else {
                Log.i("EveDownloadJob", (new StringBuilder("notifyDownloadEnded mThemeTypeDownloading=")) .append(themeType) .append(" isSuccess=") .append(shouldContinue) .toString());
                onDownloadFailed();
            }
        }

    }

    /**
     * Throttles onStateChanged while downloading. A report goes out only after a gain of at least
     * 10 percent or at least 51200 bytes (50 * 1024); any other state always reports. For example,
     * going from 20% at 100000 bytes to 25% at 130000 bytes is skipped.
     */
    public final void reportProgress() {

        if (listener == null){return;}
        int curProgress = this.progress;
        int bytesDelta = this.downloadedSize - this.lastReportedBytes;
        if (curProgress - this.lastReportedProgress < 10 && bytesDelta < 50 * 1024 && this.state == JOBSTATE_DOWNLOADING){return;}

        this.lastReportedProgress = curProgress;
        this.lastReportedBytes = this.downloadedSize;

        JobListener jobListener = this.listener;
        int jobState = this.state;

        jobListener.onStateChanged();

    }

    private void showToast(String message) {
        MessageToast.makeText(AppCore.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int stringRes) {
        MessageToast.makeText(AppCore.getApplication(), stringRes, Toast.LENGTH_SHORT).show();
    }

    public final int getJobType() {
        return jobType;
    }

    public final void setRingStreamUrl(String ringStreamUrl) {
        this.ringStreamUrl = ringStreamUrl;
    }
}
