/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.Result;

public final class UserManagerInterface {
    public static void openMember(Context context, CMMusicCallback callback) {
        Answer.post(callback, new Result());
    }
}
