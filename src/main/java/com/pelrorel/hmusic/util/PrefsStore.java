/*
 * Wraps the private shared-preferences file "KaolaMusic". Getters read it directly. The put
 * methods stage changes on one shared editor and return this for chaining, so nothing is saved
 * until commit is called.
 */
package com.pelrorel.hmusic.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    
    public PrefsStore(Context ctx) {
        prefs = ctx.getSharedPreferences("KaolaMusic", Context.MODE_PRIVATE);
        // One editor lives as long as the object, so staged puts build up across calls until
        // commit saves them together.
        editor = prefs.edit();
    }

    /**
     * A missing key reads as 0, because unlike the other getters this one takes no default.
     */
    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public final PrefsStore putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public final boolean commit() {
        return editor.commit();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public final PrefsStore putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public final PrefsStore putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }
    public final PrefsStore putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }
}
