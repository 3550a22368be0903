/*
 * Handles a download result the same way as DownloadResultCallback without printing to standard
 * output. It stores success, download URL, message and code on CmMusicApi, calls resetState and
 * reports the outcome through ReportOrderTask.
 */
package com.pelrorel.hmusic.order;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.pelrorel.hmusic.util.DebugLog;

final class SilentDownloadCallback implements CMMusicCallback {
    final CmMusicApi owner;

    SilentDownloadCallback(CmMusicApi owner) {
        this.owner = owner;
    }

    @Override
    public final void operationResult(Object obj) {
        DownloadResult result = (DownloadResult) obj;
        // A null result or code counts as a cancel: code "01", a cancel message and no URL.
        if (result == null || result.getResCode() == null) {
            CmMusicApi.resetState(this.owner);
            this.owner.success = false;
            this.owner.downloadUrl = null;
            this.owner.returnMsg = "取消！";
            this.owner.returnCode = "01";
            new ReportOrderTask(this.owner, (byte) 0).execute(new Void[0]);
            return;
        }
        this.owner.returnMsg = result.getResMsg();
        this.owner.returnCode = result.getResCode();
        // Only an exact match with SUCCESS_CODE sets success and takes the download URL; any other
        // code clears it.
        if (result.getResCode() == null || !result.getResCode().equals(CmMusicApi.SUCCESS_CODE)) {
            this.owner.success = false;
            this.owner.downloadUrl = null;
        } else {
            this.owner.success = true;
            this.owner.downloadUrl = result.getDownUrl();
        }
        CmMusicApi.resetState(this.owner);
        DebugLog.logInfo(CmMusicApi.TAG, "getFullSongDownload return result : " + result);
        // Started last because ReportOrderTask reads the fields set above.
        new ReportOrderTask(this.owner, (byte) 0).execute(new Void[0]);
    }
}
