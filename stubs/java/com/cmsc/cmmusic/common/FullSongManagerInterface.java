/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;

public final class FullSongManagerInterface {
    public static void getFullSongDownloadUrl(Context context, String musicId, CMMusicCallback callback) {
        Answer.post(callback, new DownloadResult());
    }
}
