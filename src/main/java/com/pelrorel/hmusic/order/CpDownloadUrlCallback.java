/*
 * Handles the DownloadResult for getCpVibrateRingUrl by copying the code and message into the
 * CmMusicApi instance, and the URL too when the code is the success code. A null result or null
 * code instead stores code "01", a fixed message and a null URL. In both cases it then sets
 * finished and runs a ReportOrderTask built with the instance and 0.
 */
package com.pelrorel.hmusic.order;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.pelrorel.hmusic.util.DebugLog;

 final class CpDownloadUrlCallback implements CMMusicCallback {

	private final CmMusicApi apiImpl;

	CpDownloadUrlCallback(CmMusicApi apiimpl) {
		apiImpl = apiimpl;
	}

	@Override
	public void operationResult(Object result) {
		DownloadResult downLoadResult = (DownloadResult) result;

		if (downLoadResult != null && downLoadResult.getResCode() != null) {
			apiImpl.returnMsg = downLoadResult.getResMsg();
			apiImpl.returnCode = downLoadResult.getResCode();
			if (apiImpl.returnCode != null
					&& apiImpl.returnCode.equals(CmMusicApi.SUCCESS_CODE)) {
				apiImpl.success = true;
				apiImpl.downloadUrl = downLoadResult.getDownUrl();
			} else {
				apiImpl.success = false;
				apiImpl.downloadUrl = null;
			}
			DebugLog.logInfo(CmMusicApi.TAG, "getDownloadUrl return result : "
					+ downLoadResult + " mRetsultUrl = " + apiImpl.downloadUrl);
		} else {
			apiImpl.finished = true;
			apiImpl.success = false;
			apiImpl.downloadUrl = null;
			apiImpl.returnMsg = "取消！";
			apiImpl.returnCode = "01";
		}

		apiImpl.finished = true;
		new ReportOrderTask(apiImpl, (byte) 0).execute();
	}
}
