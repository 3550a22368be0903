/*
 * Handles the result of a full-song download request. It stores on CmMusicApi whether the request
 * succeeded, the download URL and the result message and code, and calls resetState. It then
 * reports the outcome in the background through ReportOrderTask.
 */
package com.pelrorel.hmusic.order;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.pelrorel.hmusic.util.DebugLog;

final class DownloadResultCallback implements CMMusicCallback {
    final CmMusicApi owner;

    DownloadResultCallback(CmMusicApi owner) {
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
        System.out.println("mReturnMsg==" + this.owner.returnMsg + "...mReturnCode==" + this.owner.returnCode);
        // Only an exact match with SUCCESS_CODE counts as success; any other code keeps the SDK
        // message but clears the URL.
        if (result.getResCode() == null || !result.getResCode().equals(CmMusicApi.SUCCESS_CODE)) {
            this.owner.success = false;
            this.owner.downloadUrl = null;
        } else {
            this.owner.success = true;
            this.owner.downloadUrl = result.getDownUrl();
        }
        CmMusicApi.resetState(this.owner);
        DebugLog.logInfo(CmMusicApi.TAG, "getFullSongDownload return result : " + result);
        // Started after every owner field is set, because ReportOrderTask reads those fields.
        new ReportOrderTask(this.owner, (byte) 0).execute(new Void[0]);
    }
}
