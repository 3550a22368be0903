/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.common;

import android.os.Handler;
import android.os.Looper;

final class Answer {
    /** Hands the callback its one answer, posted to the main thread. */
    static void post(final CMMusicCallback callback, final Object result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.operationResult(result));
    }
}
