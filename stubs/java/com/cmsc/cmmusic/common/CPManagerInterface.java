/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.Result;

public final class CPManagerInterface {
    public static void openCPMonth(Context context, String cpId, String tel, CMMusicCallback callback) {
        Answer.post(callback, new Result());
    }

    public static Result cancelCPMonth(Context context, String cpId) {
        return new Result();
    }

    public static void queryCPVibrateRingDownloadUrl(Context context, String cpId, String musicId, String type,
            CMMusicCallback callback) {
        Answer.post(callback, new DownloadResult());
    }

    public static void queryCPFullSongDownloadUrl(Context context, String cpId, String musicId, String type,
            CMMusicCallback callback) {
        Answer.post(callback, new DownloadResult());
    }
}
