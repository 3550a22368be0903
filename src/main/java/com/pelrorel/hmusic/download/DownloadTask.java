/*
 * Runs one download step for a DownloadJob off the UI thread. If the ring is already on disk,
 * doInBackground registers it with the media store and database and returns true without a
 * transfer. Otherwise it fetches a stream URL when ringStreamUrl is null, picks the destination
 * path, and downloads through HttpCaller, with TaskProgressCallback feeding progress into the job.
 * A finished file is scanned and saved by RingFileSaver. onPostExecute passes a true result to
 * onDownloadFinished, which may start the next theme ring, and a false one to onDownloadFailed.
 */
package com.pelrorel.hmusic.download;

import android.os.AsyncTask;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.HttpCaller;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.util.MusicFileUtils;

import java.io.File;
import java.util.ArrayList;

//download datas
public final class DownloadTask extends AsyncTask {

    /**
     * Package-visible so that TaskProgressCallback can update this job's sizes and state.
     */
    DownloadJob job;

    public DownloadTask(DownloadJob downloadJob)
    {
        this.job = downloadJob;
    }

    /**
     * Runs on a worker thread; the Boolean it returns reaches onPostExecute.
     */
    @Override
    public Object doInBackground(Object params[])
    {

        boolean result = true;

        if (AppCore.debugMode)
        {
            DebugLog.logDebug("EveDownloadTask", (new StringBuilder("download task doInBackground mJob.getJobType():")).append(job.getJobType()).append(" mJob = ").append(job.groupName).toString());
        }

        // Cancelled before any work began, so nothing is fetched and the result is false.
        if (isCancelled())
        {
            DebugLog.logDebug("EveDownloadTask", "download task is cancelled");
            result = false;
        }
        else
        {
            // Music-ring (0) and image-ring (3) jobs share one flow; only the path helpers differ.
            if (job.getJobType() == DownloadJob.JOBTYPE_MUSICRING || job.getJobType() == DownloadJob.JOBTYPE_IMAGERING)
            {
                String playablePath;
                if (job.getJobType() == DownloadJob.JOBTYPE_MUSICRING)
                {
                    playablePath = MusicFileUtils.findPathWithFallback(job.groupName, job.ringId);
                }
                else
                {
                    playablePath = MusicFileUtils.findFullTrackPath(job.groupName, job.ringId);
                }

                // The ring is already on disk. The code makes sure it has a media store id and a
                // database row, deletes the job row and returns true, skipping the transfer.
                if (playablePath != null && MusicFileUtils.fileExists(playablePath))
                {
                    RingDataProvider storage = AppCore.getInstance().getStorage();
                    RingWrapper db_ring = storage.getRingByName(playablePath);
                    // A missing row is added from the scan result. An existing row whose
                    // mediaStoreId is 0 or negative gets the scanned id and is saved again.
                    if (db_ring == null || db_ring.mediaStoreId <= 0L)
                    {
                        RingFileSaver scanner = new RingFileSaver(playablePath, job);
                        scanner.scanAndResolve();

                        if(db_ring == null)
                        {
                            storage.addRing(scanner.ringWrapper);
                        }
                        else
                        {
                            db_ring.mediaStoreId = scanner.ringWrapper.mediaStoreId;
                            storage.addRingBoxRing(db_ring);
                        }
                    }

                    storage.deleteDownloadJob(job);
                    return Boolean.valueOf(true);
                }
                else
                {
                    // A stream URL is looked up only when none is stored, as on first run or after
                    // selectEntry cleared it. updateDownloadJob saves it, so a later retry reuses
                    // it.
                    if (job.ringStreamUrl == null)
                    {
                        RingtoneController controller = new RingtoneController();
                        ToneService service = new MusicApiImpl();
                        // getRingInfo fills the controller, and its ringtoneTitle field is then
                        // used as the stream URL.
                        service.getRingInfo(job.songId, controller);

                        if (controller.ringtoneTitle == null)
                        {
                            if (AppCore.debugMode)
                            {
                                DebugLog.logInfo("EveDownloadTask",
                                        (new StringBuilder("doInBackground mMusicProvider=")) .append(job.musicProvider) .append(" mOpMusicId=") .append(job.opMusicId) .toString());
                            }

                            // Provider 1 has a second source, keyed by localRingKey.
                            if (job.musicProvider == 1)
                            {
                                CmMusicApi music = new CmMusicApi(AppCore.getApplication());
                                controller.ringtoneTitle = music.getVibrateRingUrl(job.localRingKey);
                            }
                        }
                        // If neither source gives a URL, the job fails.
                        if (controller.ringtoneTitle == null)
                        {
                            return Boolean.valueOf(false);
                        }

                        // The extension comes from the URL, and .mp3 is used when getFileExtension
                        // returns an empty string.
                        String ext = ".mp3";
                        if (controller.ringtoneTitle != null)
                        {
                            ext = MusicFileUtils.getFileExtension(controller.ringtoneTitle);
                            if (ext.length() == 0)
                                ext = ".mp3";
                        }

                        if (job.getJobType() == DownloadJob.JOBTYPE_MUSICRING)
                        {
                            job.setDestinationFile(MusicFileUtils.buildTrackPathNoFallback(job.groupName, job.ringId, ext));
                        }
                        else
                        {
                            job.setDestinationFile(MusicFileUtils.buildFullTrackPath(job.groupName, job.ringId, ext, true));
                        }

                        // If the helper builds no path, the job fails before any bytes are
                        // fetched.
                        if (job.destinationFile == null || job.destinationFile.length() == 0)
                        {
                            DebugLog.logInfo("EveDownloadTask", "doInBackground failed because DestinationRingFile is empty");
                            return Boolean.valueOf(false);
                        }

                        if (AppCore.debugMode)
                        {
                            DebugLog.logInfo("EveDownloadTask", (new StringBuilder("doInBackground mRingStreamURL=")).append(controller.ringtoneTitle).toString());
                        }

                        job.setRingStreamUrl(controller.ringtoneTitle);
                        AppCore.getInstance().getStorage().updateDownloadJob(job);
                    }

                    // A job that arrives with a URL may still have no destination. Here only .aac
                    // and .m4a are kept, and any other or missing extension becomes .mp3; for
                    // example, .wav becomes .mp3.
                    if (job.destinationFile == null || job.destinationFile.length() == 0)
                    {
                        String ext = ".mp3";
                        if (job.ringStreamUrl != null)
                            ext = MusicFileUtils.getFileExtension(job.ringStreamUrl);
                        if (ext == null || (!ext.equals(".aac") && !ext.equals(".m4a")))
                            ext = ".mp3"; // 只保留 aac|m4a 扩展名

                        if (job.getJobType() == DownloadJob.JOBTYPE_MUSICRING)
                        {
                            job.setDestinationFile(MusicFileUtils.buildTrackPathNoFallback(job.groupName, job.ringId, ext));
                        }
                        else
                        {
                            job.setDestinationFile(MusicFileUtils.buildFullTrackPath(job.groupName, job.ringId, ext, true));
                        }
                    }
                    DebugLog.logInfo("EveDownloadTask", (new StringBuilder("doInBackground mDestinationRingFile = "))
                            .append(job.destinationFile).append(" mJob.mDestinationRingFile = ").append(job.destinationFile).toString());
                }
            }
            else
            {
                // Theme jobs fetch the ring chosen by themeType.
                if (job.getJobType() == DownloadJob.JOBTYPE_RINGTONETHEME)
                {
                    String folder;
                    String ringPath;
                    try
                    {
                        folder = null;
                        ringPath = null;

                        // The first ring also creates the theme folder and its files, so this
                        // happens once for each theme.
                        if (job.themeType == 0) {
                            if (job.primaryEntry == null)
                            {

                                result = false;
                                return Boolean.valueOf(result);
                            }

                            folder = job.primaryEntry.title;
                            ringPath = job.primaryEntry.artist;

                            // The folder is themeDir/groupName. mkdirs just returns false when the
                            // folder already exists.
                            File dir = new File((new StringBuilder(String.valueOf(StoragePaths.themeDir)))
                                    .append("/").append(job.groupName).toString());
                            dir.mkdirs();
                            // The list order is fixed: ringPath (or the text "empty"), then the
                            // .mp3 paths of rings 1, 2 and 3.
                            ArrayList<String> paths = new ArrayList<String>();
                            paths.add(job.ringPath != null ? job.ringPath : "empty");
                            paths.add(MusicFileUtils.buildTrackPath(job.groupName, job.primaryEntry.title, job.primaryEntry.artist, ".mp3"));
                            paths.add(MusicFileUtils.buildTrackPath(job.groupName, job.secondaryEntry.title, job.secondaryEntry.artist, ".mp3"));
                            paths.add(MusicFileUtils.buildTrackPath(job.groupName, job.tertiaryEntry.title, job.tertiaryEntry.artist, ".mp3"));

                            MusicFileUtils.writePathFile((new StringBuilder(String.valueOf(StoragePaths.themeDir)))
                                    .append("/").append(job.groupName).toString(), paths);
                            MusicFileUtils.writeDescFile((new StringBuilder(String.valueOf(StoragePaths.themeDir)))
                                    .append("/").append(job.groupName).toString(), job.extraFile);
                        }

                        // Rings 2 and 3 only pick their title and artist; the folder and the files
                        // were written with ring 1.
                        if(job.themeType == 1)
                        {
                            if (job.secondaryEntry == null)
                            {

                                result = false;
                                return Boolean.valueOf(result);
                            }

                            folder = job.secondaryEntry.title;
                            ringPath = job.secondaryEntry.artist;
                        }

                        if(job.themeType == 2)
                        {
                            if (job.tertiaryEntry == null)
                            {

                                result = false;
                                return Boolean.valueOf(result);
                            }

                            folder = job.tertiaryEntry.title;
                            ringPath = job.tertiaryEntry.artist;
                        }
                    }
                    catch(Exception exception)
                    {
                        // Any exception while preparing the folder, the list or the description
                        // fails this step with false after logging.
                        DebugLog.logError("EveDownloadTask", (new StringBuilder("doInBackground dir = "))
                                .append(StoragePaths.themeDir).append("/").append(job.groupName).append(" Exception = ")
                                .append(exception.getLocalizedMessage()).toString());

                        result = false;
                        return Boolean.valueOf(result);
                    }

                    // The current ring already exists on disk, so it is registered as in the
                    // single-ring branch and the step returns true with no transfer.
                    String playablePath = MusicFileUtils.findPlayablePath(job.groupName, folder, ringPath);
                    if (playablePath != null && MusicFileUtils.fileExists(playablePath))
                    {
                        RingDataProvider storage = AppCore.getInstance().getStorage();
                        RingWrapper ringWrapper = storage.getRingByName(playablePath);
                        if (ringWrapper == null || ringWrapper.mediaStoreId <= 0L)
                        {
                            RingFileSaver fileSaver = new RingFileSaver(playablePath, job);
                            fileSaver.scanAndResolve();

                            if(ringWrapper == null)
                            {
                                storage.addRing(fileSaver.ringWrapper);
                            }
                            else
                            {
                                ringWrapper.mediaStoreId = fileSaver.ringWrapper.mediaStoreId;
                                storage.addRingBoxRing(ringWrapper);
                            }
                        }

                        // Only the third ring deletes the theme job row. For rings 1 and 2 the row
                        // stays, and onDownloadFinished moves on to the next ring.
                        if(job.themeType == 2)
                        {
                            storage.deleteDownloadJob(job);
                        }

                        return Boolean.valueOf(true);
                    }
                    else
                    {
                        // The same URL lookup as for single rings, except the job is saved with
                        // updateThemeDownloadJob.
                        if (job.ringStreamUrl == null)
                        {
                            RingtoneController controller = new RingtoneController();
                            MusicApiImpl musicApi = new MusicApiImpl();
                            ToneService toneService = musicApi;
                            toneService.getRingInfo(job.songId, controller);

                            if (controller.ringtoneTitle == null)
                            {
                                if (AppCore.debugMode)
                                {
                                    DebugLog.logInfo("EveDownloadTask", (new StringBuilder("doInBackground JOBTYPE_RINGTONETHEME mMusicProvider="))
                                            .append(job.musicProvider).append(" mOpMusicId=").append(job.opMusicId).toString());
                                }

                                if (job.musicProvider == 1)
                                {
                                    CmMusicApi music = new CmMusicApi(AppCore.getApplication());
                                    controller.ringtoneTitle = music.getVibrateRingUrl(job.localRingKey);
                                }
                            }

                            if (controller.ringtoneTitle == null){ return Boolean.valueOf(false);}

                            String ext = ".mp3";
                            if (controller.ringtoneTitle != null)
                            {
                                // With a query string, the extension runs from the last dot before
                                // '?' up to '?'. For example, "a/b.m4a?k=1" gives ".m4a", and with
                                // no dot before '?' it stays .mp3. Without a query, the text from
                                // the last dot to the end is used.
                                if (controller.ringtoneTitle.contains("?"))
                                {
                                    int queryStart = controller.ringtoneTitle.indexOf("?");
                                    int dot = controller.ringtoneTitle.lastIndexOf(".", queryStart);
                                    if (dot >= 0)
                                        ext = controller.ringtoneTitle.substring(dot, queryStart);
                                }
                                else
                                    ext = controller.ringtoneTitle.substring(controller.ringtoneTitle.lastIndexOf("."));
                            }
                            // Theme rings are written under the theme folder, named from the
                            // current entry's title and artist.
                            job.setDestinationFile(MusicFileUtils.buildTrackPath(job.groupName, folder, ringPath, ext));

                            if (job.destinationFile == null || job.destinationFile.length() == 0)
                            {
                                DebugLog.logInfo("EveDownloadTask", "doInBackground failed because DestinationRingFile is empty");
                                return Boolean.valueOf(false);
                            }

                            if (AppCore.debugMode)
                            {
                                DebugLog.logInfo("EveDownloadTask", (new StringBuilder("doInBackground mRingStreamURL="))
                                        .append(controller.ringtoneTitle).toString());
                            }

                            job.setRingStreamUrl(controller.ringtoneTitle);
                            AppCore.getInstance().getStorage().updateThemeDownloadJob(job);
                        }

                    }

                }

            }

            // Paths that did not return above reach this point and transfer ringStreamUrl into
            // destinationFile.
            TaskProgressCallback callback = new TaskProgressCallback(this); //用来调用job的相关方法
            job.setState(DownloadJob.JOBSTATE_DOWNLOADING);
            // Blocks until the transfer ends. TaskProgressCallback turns each progress report into
            // job size updates and lets the transfer read isCancelled.
            boolean downloadSuccess = HttpCaller.downloadFileBuffered(job.ringStreamUrl, job.destinationFile, true, 100 * 1024, callback);

            // A cancelled task does not save its file. A finished one is scanned into the media
            // store and saved, which also deletes the job row for single rings and for the last
            // theme ring.
            if (downloadSuccess && !isCancelled()) // save into database
            {
                System.out.println((new StringBuilder("RingFile...........=")).append(job.destinationFile).append("...mJob=").append(job).toString());

                RingFileSaver fileSaver = new RingFileSaver(job.destinationFile, job);
                fileSaver.scanAndResolve();
                fileSaver.saveToDatabase(fileSaver.ringWrapper);
            }

            // The transfer result is returned even when the task was cancelled; onPostExecute
            // checks isCancelled first.
            result = downloadSuccess;
        }

        return Boolean.valueOf(result);

    }

    @Override
    public void onPostExecute(Object result)
    {
        // Runs on the UI thread. A cancelled task only logs, so pause and cancel never trigger the
        // finish or failure handling.
        Boolean success = Boolean.class.cast(result);

        if (isCancelled()){ DebugLog.logDebug("EveDownloadTask", "download task is cancelled"); }
        else if (success)//download successed
        {
            // For theme rings 1 and 2 this selects the next ring and starts a new task.
            job.onDownloadFinished();
        }
        else
        {
            DebugLog.logInfo("EveDownloadTask", (new StringBuilder("onPostExecute download failed mJob.mDestinationRingFile="))
                    .append(job.destinationFile).append(" songInfo.mRingStreamURL=").append(job.ringStreamUrl).toString());
            job.onDownloadFailed();
        }
    }

    @Override
    public void onPreExecute()
    {
        // Runs on the UI thread before doInBackground, so the job's current percent is shown at
        // once.
        job.refreshProgress();
        super.onPreExecute();
    }

}
