/* Stand-in for the carrier ordering and billing SDK (com.cmsc.cmmusic), an outside SDK that
 * cannot be had: only the members the app calls. Nothing is ever ordered or bought. */
package com.cmsc.cmmusic.init;

import android.content.Context;

import java.util.Hashtable;

public final class InitCmmInterface {
    /** Init never succeeds: no result table. */
    public static Hashtable initCmmEnv(Context context) {
        return null;
    }

    public static void initSDK(Context context) {
    }

    public static void exitApp() {
    }
}
