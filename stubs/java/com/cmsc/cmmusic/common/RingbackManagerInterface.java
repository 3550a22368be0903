/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.CrbtPrelistenRsp;
import com.cmsc.cmmusic.common.data.Result;

public final class RingbackManagerInterface {
    public static CrbtListRsp getCrbtBox(Context context) {
        return new CrbtListRsp();
    }

    public static CrbtPrelistenRsp getCrbtPrelisten(Context context, String musicId) {
        return new CrbtPrelistenRsp();
    }

    public static void buyRingBack(Context context, String musicId, CMMusicCallback callback) {
        Answer.post(callback, new Result());
    }

    public static Result setDefaultCrbt(Context context, String musicId) {
        return new Result();
    }

    public static void giveRingBack(Context context, String musicId, CMMusicCallback callback) {
        Answer.post(callback, new Result());
    }

    public static Result deletePersonRing(Context context, String musicId) {
        return new Result();
    }
}
