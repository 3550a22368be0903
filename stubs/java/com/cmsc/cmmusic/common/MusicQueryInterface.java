/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.MusicListRsp;

public final class MusicQueryInterface {
    public static MusicListRsp getMusicsByKey(Context context, String key, String type, int page, int count) {
        return new MusicListRsp();
    }
}
