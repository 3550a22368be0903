/*
 * Downloads the upgrade package and hands it to the installer. doInBackground fetches params[0] to
 * a fixed file in the download directory while an upgrade notification is shown. onPostExecute
 * removes the notification and either launches the install view or shows a failure toast with the
 * app name.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.api.http.HttpCaller;
import com.pelrorel.hmusic.widget.MessageToast;

import java.io.File;

final class UpgradeDownloadTask extends AsyncTask {
    String url = null;
    String apkPath = null;
    int progress = 0;
    int percent = 0;
    final EveBaseActivity activity;
    private EveBaseActivity context;

    public UpgradeDownloadTask(EveBaseActivity arg, EveBaseActivity con) {
        activity = arg;
        context = con;
    }

    @Override
    public final Object doInBackground(Object... params) {
        url = (String) params[0];

        // A null url ends the task with false, which onPostExecute reports as a failed download.
        if (url == null) {
            return false;
        }

        DownloadProgressListener listener = new DownloadProgressListener(this);
        // The file name is fixed, so every run targets the same path.
        apkPath = String.format("%s/RingExpert_UpgradePackage.apk",
                StoragePaths.downloadDir);
        EveBaseActivity.updateUpgradeNotification(activity, 0, 0);

        return HttpCaller.downloadFileBuffered(url, apkPath,
                false, 102400, listener);
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;

        // The notification is cancelled before branching, so it disappears on success and failure
        // alike.
        EveBaseActivity.cancelUpgradeNotification(activity);

        if (success) {
            // An ACTION_VIEW intent with the file uri and the APK MIME type opens the system
            // package installer.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            MessageToast.makeText(
                    context,
                    "下载"
                            + activity.getResources().getString(
                                    activity.getStringId("ringexpert_name"))
                            + "新版本失败",
                    Toast.LENGTH_LONG).show();
        }
    }
}
