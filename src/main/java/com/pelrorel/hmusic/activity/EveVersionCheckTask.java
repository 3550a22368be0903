/*
 * Checks for a newer app version and reports the outcome. doInBackground asks
 * MusicApiImpl.checkVersion to fill updateInfo. onResult then offers the upgrade dialog or shows a
 * toast.
 */
package com.pelrorel.hmusic.activity;

import android.app.Activity;
import android.widget.Toast;

import com.pelrorel.hmusic.api.VersionInfo;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.widget.MessageToast;

final class EveVersionCheckTask extends AsyncCallTask {
    final EveBaseActivity activity;
    /**
     * Assigned only in doInBackground from params[0] and used by onResult's toasts, so the task
     * must be started with the activity as its first argument.
     */
    private EveBaseActivity context;
    VersionInfo updateInfo = new VersionInfo();

    public EveVersionCheckTask(EveBaseActivity owner, Activity arg, int mess) {
        super(arg, mess);
        activity = owner;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a non-null Boolean; null would throw on unboxing.
        boolean success = (Boolean) result;

        if (success) {
            // Only the normal and forced upgrade levels open the dialog, passing the flag,
            // download uri and description; any other level gets the up-to-date toast.
            if ((updateInfo.getUpgrade() == VersionInfo.UPGRADE_NORMAL)
                    || (updateInfo.getUpgrade() == VersionInfo.UPGRADE_FORCE)) {
                activity.showUpgradeDialog(
                        updateInfo.upgradeFlag,
                        updateInfo.uri,
                        updateInfo.verDesc);
            } else {
                MessageToast.makeText(context, "当前已是最新版本, 不需要升级!",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            MessageToast.makeText(context, "获取版本信息出错, 请检查网络或稍候重试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        context = (EveBaseActivity) params[0];
        MusicApiImpl api = new MusicApiImpl();
        return api.checkVersion(context, updateInfo);
    }
}
