/*
 * Adapts HttpCaller's download callbacks to the task's job. Each progress report sets the total,
 * updates the downloaded count and then sends the throttled state report. Cancellation is read
 * from the AsyncTask, and failure marks the job failed.
 */
package com.pelrorel.hmusic.download;

import com.pelrorel.hmusic.api.http.DownloadListener;

final class TaskProgressCallback implements DownloadListener {

    final DownloadTask task;

    TaskProgressCallback(DownloadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onProgress(int totalSize, int downloadedSize, String contentType)
    {
        task.job.setTotalSize(totalSize);
        task.job.updateProgress(downloadedSize);
        task.job.reportProgress();
    }

    @Override
    public final void onFinished(int totalSize, String contentType)
    {
// do noting
    }

    @Override
    public final boolean isCancelled()
    {
        return task.isCancelled();
    }

    @Override
    public final void onCancelled()
    {
//do noting
    }

    @Override
    public final void onFailed()
    {
        // 4 is JOBSTATE_FAILED.
        task.job.setState(4);
    }
}
