/*
 * Holds the result of an upgrade check (a flag, a download uri and a description) parsed from a
 * server JSON object.
 */
package com.pelrorel.hmusic.api;

import android.util.Log;

import com.pelrorel.hmusic.api.http.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfo {

    private static final String SERVER_ELEM = "upgrade";
	private static final String SERVER_URI  = "uri";
	private static final String SERVER_VRDS = "verdesc";
    private static final String TAG = "EveVersionInfo";
    public static int UPGRADE_NONE = 0;
    public static int UPGRADE_NORMAL = 1;
    public static int UPGRADE_FORCE = 2;
    public int upgradeFlag;
    public String uri;
    public String verDesc;

    public VersionInfo() {
        upgradeFlag = 0;
        uri = null;
        verDesc = null;
    }

    /**
     * A positive upgrade value requires both uri and verdesc, while zero or a negative value makes
     * verdesc optional. Any JSONException is only logged; fields assigned before it keep their
     * values, and the method returns true in every case.
     */
    public static boolean parseUpgradeInfo(JSONObject json, VersionInfo info) {
        try {
            info.upgradeFlag = json.getInt(SERVER_ELEM);
            if (info.upgradeFlag > 0) {
                info.uri = json.getString(SERVER_URI);
                info.verDesc = json.getString(SERVER_VRDS);
            } else {
                info.verDesc = JsonHelper.getStringOrDefault(json, SERVER_VRDS, null);
            }
        } catch (JSONException ex) {
            Log.e(TAG, "ParseJsonArray,error message is " + ex.getLocalizedMessage());
        }
        return true;
    }

    public final int getUpgrade() {
        return upgradeFlag;
    }
}
