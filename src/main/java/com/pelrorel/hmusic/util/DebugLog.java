/*
 * Sends info, error and debug messages to the Android log only while the app-wide debug flag is
 * on; otherwise each returns -1 and logs nothing.
 */
package com.pelrorel.hmusic.util;

import android.util.Log;

import com.pelrorel.hmusic.AppCore;

public final class DebugLog {
    public static int logInfo(String tag, String content) {
        if (AppCore.debugMode) return Log.i(tag, content);
        return -1;
    }
    
    public static int logError(String tag, String content) {
        if (AppCore.debugMode) return Log.e(tag, content);
        return -1;
    }
    
    public static int logDebug(String tag, String content) {
        if (AppCore.debugMode) return Log.d(tag, content);
        return -1;
    }
}
