/*
 * Gathers phone and SIM identity for a two-slot device and the registration state tied to it, all
 * in static fields. initPhoneInfo reads each slot's subscriber ID and SIM serial through whichever
 * vendor telephony API is present, falling back to the standard TelephonyManager, then sorts the
 * IDs into three carrier groups by MCC 460 and MNC and picks defaultSim. loadUserInfo runs
 * initPhoneInfo first, then restores the uuid, device ID and times saved by parseDeviceLogin.
 * needRegDevice uses that restored state to decide whether to register again.
 */
package com.pelrorel.hmusic.api;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.http.JsonHelper;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoManager {

    /**
     * Copied from AppCore.debugMode once, at class initialization; it only decides whether caught
     * reflection errors print stack traces.
     */
    private static final boolean debug = AppCore.debugMode; // Debug宏控制
    /**
     * When true, initPhoneInfo resets the player state before its usual init and update.
     */
    public static boolean forceRefresh;
    public static int forceUpgrade; // 升级标记
    public static String upgradeUrl; // 升级链接
    public static String upgradeDesc; // 升级描述
    public static String deviceId; // 设备ID
    public static String uuid; // 服务器返回的UUID
    public static Date regNetTime; // 注册时网络时间
    public static Date regSysTime; // 已注册的系统时间(超过24h将重试注册)
    public static int regMinutes; // 上面两个时间的差值(分钟)
    public static boolean initialized;
    /**
     * -1 means not yet determined, and getCarrierType reloads it while it stays -1; otherwise it
     * holds 1, 2 or 3 as returned by parseCarrierType.
     */
    public static int carrierType; // 运营商类型
    public static boolean flag;

    /**
     * Number of slots with a non-empty subscriber ID (0 to 2); the three counters below split it
     * by carrier group, and IDs outside those groups raise simCount only.
     */
    public static int simCount;
    public static int cmCount;
    public static int cuCount;
    public static int ctCount;

    /**
     * Slot (0 or 1) holding the first SIM of each carrier group, or -1 when no slot belongs to it;
     * slot 0 wins when both slots share a group.
     */
    public static int cmSimIndex;
    public static int cuSimIndex;
    public static int ctSimIndex;

    /**
     * Slot whose subscriber ID getImsi returns and whose carrier loadCarrierType reports; any
     * value other than 0 or 1 makes getImsi return an empty string.
     */
    public static int defaultSim;
    /**
     * Last slot found with a subscriber ID; initPhoneInfo assigns it only when a slot has one, so
     * with no SIMs it keeps its previous value, -1 at start.
     */
    public static int insertSim;


    /**
     * Subscriber IDs of slot 0 and slot 1; slot 0 is blanked when both slots report the same ID.
     */
    public static String imsi0;
    public static String imsi1;


    /**
     * Telephony provider table that loadSimColors reads for each SIM's color index, serial and
     * display name.
     */
    public static final Uri simInfoUri = Uri.parse("content://telephony/siminfo");


    /**
     * Drawable resource IDs appended in blue, orange, green, purple order; a siminfo row's color
     * value is used as an index into this list.
     */
    public static ArrayList simColors;
    /**
     * SIM serials of both slots, matched against siminfo rows to set color0/color1 and
     * displayName0/displayName1, which keep earlier values (0 or null at start) when no row
     * matches.
     */
    public static String iccId0;
    public static String iccId1;
    public static int color0;
    public static int color1;

    public static String displayName0;
    public static String displayName1;

    static {
        forceRefresh = false;
        deviceId = null;
        uuid = null;
        regMinutes = 0;
        initialized = true;
        carrierType = -1;
        flag = false;

        simCount = 0;
        cmCount = 0;
        cuCount = 0;
        ctCount = 0;
        cmSimIndex = -1;
        cuSimIndex = -1;
        ctSimIndex = -1;
        defaultSim = 0;
        insertSim = -1;
        imsi0 = null;
        imsi1 = null;

        simColors = new ArrayList();
        iccId0 = null;
        iccId1 = null;
        color0 = 0;
        color1 = 0;

        displayName0 = null;
        displayName1 = null;
    }

    /**
     * Maps the carrier type to a short tag: 1 gives cm, 2 cu, 3 ct, and -1 or anything else an
     * empty string. It goes through getCarrierType, so the type is loaded on first use.
     */
    public static String getCarrierTag() {
        String resString;
        switch (getCarrierType()) {
            case 1: {
                resString = "cm";
                break;
            }
            case 2: {
                resString = "cu";
                break;
            }
            case 3: {
                resString = "ct";
                break;
            }
            default: {
                resString = "";
            }
        }
        return resString;
    }

    /**
     * Reads a slot's subscriber ID through the hidden getSubscriberIdGemini method, looked up
     * first with an int parameter and then with an Integer one. If the method is absent or the
     * reflective call fails, slot 0 falls back to the standard single-SIM getSubscriberId and
     * every other slot gets an empty string.
     */
    private static String getSubscriberIdBySlot(int slotId) {

        TelephonyManager phoneMgr = (TelephonyManager) AppCore.getApplication().getSystemService("phone");
        try {
            Method localMethod = null;
            try {
                localMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", Integer.TYPE);
            } catch (NoSuchMethodException e) {
                localMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", Integer.class);
            }
            localMethod.setAccessible(true);
            String str = (String) localMethod.invoke(phoneMgr, new Object[]{Integer.valueOf(slotId)});
            return str;
        } catch (NoSuchMethodException localNoSuchMethodException) {
            if (debug) {
                localNoSuchMethodException.printStackTrace();
            }
            if (slotId == 0) {
                return phoneMgr.getSubscriberId();
            }
            return "";
        } catch (IllegalArgumentException localIllegalArgumentException) {
            if (debug) {
                localIllegalArgumentException.printStackTrace();
            }
            if (slotId == 0) {
                return phoneMgr.getSubscriberId();
            }
            return "";
        } catch (IllegalAccessException localIllegalAccessException) {
            if (debug) {
                localIllegalAccessException.printStackTrace();
            }
            if (slotId == 0) {
                return phoneMgr.getSubscriberId();
            }
            return "";
        } catch (InvocationTargetException localInvocationTargetException) {
            if (debug) {
                localInvocationTargetException.printStackTrace();
            }
            if (slotId == 0) {
                return phoneMgr.getSubscriberId();
            }
            return "";
        }
    }

    /**
     * Refreshes SIM data, restores saved registration state and clears the music cache when the
     * SIM seems to have changed. initPhoneInfo must run first, because loadCarrierType and getImsi
     * read the defaultSim it picks.
     */
    public static void loadUserInfo(Context context) {
        String str;
        PrefsStore prefHelper;
        Log.d("EveUserInfo", "LoadUserInfo enter");
        initPhoneInfo();
        prefHelper = new PrefsStore(context);
        // The IMSI saved by the last successful parseDeviceLogin; null on first run.
        str = prefHelper.getString("imsi", null);
        deviceId = prefHelper.getString("deviceid", null);
        uuid = prefHelper.getString("uuid", null);
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Missing times default to a fixed timestamp; if RegNetTime fails to parse, RegSysTime
            // and calcRegTimeDiff are skipped and their earlier values stay.
            regNetTime = localSimpleDateFormat.parse(prefHelper.getString("RegNetTime", "2012-01-01 00:00:00"));
            regSysTime = localSimpleDateFormat.parse(prefHelper.getString("RegSysTime", "2012-01-01 00:00:00"));
            calcRegTimeDiff();
        } catch (ParseException localParseException) {
            Log.d("EveUserInfo", "LoadUserInfo failed," + localParseException.getLocalizedMessage());
        }
        loadCarrierType();
        Log.d("EveUserInfo", "LoadUserInfo leave,imsi=" + str + ",DeviceId=" + deviceId + ",uuid=" + uuid + " CarrierType=" + carrierType);
        String localImsi = getImsi();
        // The cache survives only when the current and the saved IMSI are both non-empty and
        // equal; a first run with no saved IMSI, or a swapped SIM, clears it.
        if ((!TextUtils.isEmpty(localImsi)) && (!TextUtils.isEmpty(str))) {
            if (!localImsi.equals(str)) {
                MusicFileUtils.clearFiles(StoragePaths.cacheDir);
            }
        } else {
            MusicFileUtils.clearFiles(StoragePaths.cacheDir);
        }
    }

    /**
     * Applies a device-login reply (upgrade flag, uuid, server time), then saves IMSI, device ID,
     * uuid and both times. A missing uuid or systemtime key makes getString throw JSONException
     * and the method returns false before saving, though forceUpgrade, and uuid when only
     * systemtime is missing, have already changed.
     */
    public static boolean parseDeviceLogin(Context mContext, JSONObject jsonObject) {
        try {
            forceUpgrade = JsonHelper.getIntOrDefault(jsonObject, "upgrade", 0);
            Log.d("EveUserInfo", "ParseDeviceLogin,mForceUpgrade=" + forceUpgrade);
            // The upgrade broadcast goes out only for a positive upgrade value while
            // AppCore.fullInit is false; url and verdesc fall back to null and an empty string.
            if (forceUpgrade > 0 && !AppCore.fullInit) {
                upgradeUrl = JsonHelper.getStringOrDefault(jsonObject, "url", null);
                upgradeDesc = JsonHelper.getStringOrDefault(jsonObject, "verdesc", "");
                Intent intent = new Intent();
                intent.setAction("com.pelrorel.hmusic.needupgrade");
                mContext.sendBroadcast(intent);
            }
            uuid = jsonObject.getString("uuid");
            Log.d("EveUserInfo", "ParseDeviceLogin,mUUId=" + uuid);
            String timeStr = jsonObject.getString("systemtime");
            // Local clock at the moment the reply is handled, paired with the server's time so
            // calcRegTimeDiff can measure the gap.
            regSysTime = new Date(System.currentTimeMillis());
            Log.d("EveUserInfo", "ParseDeviceLogin,mRegSysTime=" + regSysTime);
            // This pattern uses HH, the 24-hour field, matching storage.
            regNetTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr);
            Log.d("EveUserInfo", "ParseDeviceLogin,mRegNetTime=" + regNetTime);
            calcRegTimeDiff();
        } catch (JSONException e) {
            Log.e("EveUserInfo", "ParseDeviceLogin failed," + e.getLocalizedMessage());
            return false;
        } catch (ParseException e) {
            Log.e("EveUserInfo", "ParseDeviceLogin failed," + e.getLocalizedMessage());
            // An unparsable server time is replaced by the local time; calcRegTimeDiff is skipped
            // so regMinutes keeps its previous value, and the data is still saved and true
            // returned.
            regNetTime = regSysTime;
        }

        Log.d("EveUserInfo", "SaveUserInfo,imsi=" + getImsi() + ",DeviceId=" + deviceId);
        PrefsStore prefHelper = new PrefsStore(mContext);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both times are written with the same pattern loadUserInfo parses, so they read back
        // unchanged to the second.
        prefHelper.putString("imsi", getImsi()).putString("deviceid", deviceId).putString("uuid", uuid)
                .putString("RegNetTime", dateFormat.format(regNetTime))
                .putString("RegSysTime", dateFormat.format(regSysTime)).commit();
        return true;
    }

    /**
     * True for an ID of at least 10 characters whose first three digits are 460 and whose next two
     * parse to 0, 2 or 7; a prefix 46002 gives 2 and returns true, while a non-numeric pair
     * returns false.
     */
    public static boolean isChinaMobileImsi(String imsi) {
        if ((imsi != null) && (imsi.length() >= 10)) {
            String str1 = imsi.substring(0, 3);
            String str2 = imsi.substring(3, 5);
            if (str1.equals("460")) {
                try {
                    int i = Integer.parseInt(str2);
                    if ((i == 0) || (i == 2) || (i == 7)) {
                        return true;
                    }
                } catch (Exception localException) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether the device must register again and records deviceId as a side effect. A
     * non-null imsi that differs from orgImsi, or comes with no orgImsi, drops the uuid and forces
     * registration. With the uuid kept, the answer is false only if regSysTime lies 0 to 24 whole
     * hours in the past.
     */
    public static boolean needRegDevice(String imsi, String orgImsi, String deviceId) {
        boolean res = true;
        Log.d("EveUserInfo", "bNeedRegDevice,imsi=" + imsi + ",DeviceId=" + deviceId + " orgImsi = " + orgImsi);
        if ((imsi != null) && ((TextUtils.isEmpty(orgImsi)) || (imsi.compareTo(orgImsi) != 0))) {
            uuid = null;
        }
        UserInfoManager.deviceId = deviceId;
        if (uuid == null) {
            res = true;
            Log.d("EveUserInfo", "bNeedRegDevice,return=" + res + ",mUUID=null");
        } else {
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTime(regSysTime);
            // Milliseconds since registration, cut to whole hours by three truncating divisions:
            // 24 h 59 min gives 24 and keeps the registration, 25 h gives 25 and returns true, and
            // a regSysTime at least an hour ahead gives a negative value and also returns true.
            long l = System.currentTimeMillis() - localCalendar.getTimeInMillis();
            l /= 1000L;
            l /= 60L;
            long hMinus = l /= 60L;
            if (hMinus <= 24 && hMinus >= 0) {
                Log.d("EveUserInfo", "bNeedRegDevice,return is false");
                res = false;
            } else {
                Log.d("EveUserInfo", "bNeedRegDevice,return=true,hMinus > 24 ,hMinus = " + hMinus);
                res = true;
            }
        }
        return res;
    }

    /**
     * Lazily loads the type from the default slot; since parseCarrierType returns -1 for an
     * unrecognized ID, such a SIM is re-parsed on every call.
     */
    public static int getCarrierType() {
        if (carrierType == -1) {
            loadCarrierType();
        }
        return carrierType;
    }

    /**
     * Classifies an ID by MCC 460 and its two-digit MNC: 00, 02 and 07 give 1, 01 gives 2, 03
     * gives 3, and anything else, including null, short or non-numeric input, gives -1. It also
     * sets the static carrierType to -1 before the caller stores the result.
     */
    private static int parseCarrierType(String imsi) {
        int res = -1;
        Log.i("EveUserInfo", "getCarrierType imsi:" + imsi);
        carrierType = -1;
        if ((imsi != null) && (imsi.length() >= 10)) {
            String mcc = imsi.substring(0, 3);
            String mnc = imsi.substring(3, 5);
            if (mcc.equals("460")) {
                Log.i("EveUserInfo", "getCarrierType mcc:" + mcc + " mnc:" + mnc);
                try {
                    int i = Integer.parseInt(mnc);
                    if ((i == 0) || (i == 2) || (i == 7)) {
                        res = 1;
                    } else if (i == 1) {
                        res = 2;
                    } else if (i == 3) {
                        res = 3;
                    }
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    /**
     * Reads a slot's subscriber ID from the multi-SIM telephony service via its getSubscriberId,
     * trying int then Integer parameters. A missing service or method drops to the shared fallback
     * at the end; other reflection failures return the same fallback inline: the standard ID for
     * slot 0, an empty string otherwise.
     */
    private static String getSubscriberIdMsim(int slotId) {
        Object localMSimTelephonyManager = AppCore.getApplication().getSystemService("phone_msim");
        Method localMethod;
        if (localMSimTelephonyManager != null) {
            try {
                try {
                    localMethod = localMSimTelephonyManager.getClass().getDeclaredMethod("getSubscriberId", Integer.TYPE);
                } catch (NoSuchMethodException e) {
                    localMethod = localMSimTelephonyManager.getClass().getDeclaredMethod("getSubscriberId", Integer.class);
                }
                localMethod.setAccessible(true);
                String str = (String) localMethod.invoke(localMSimTelephonyManager, new Object[]{Integer.valueOf(slotId)});
                return str;
            } catch (NoSuchMethodException localNoSuchMethodException) {
                if (debug) {
                    localNoSuchMethodException.printStackTrace();
                }
            } catch (IllegalArgumentException localIllegalArgumentException) {
                if (debug) {
                    localIllegalArgumentException.printStackTrace();
                }
                TelephonyManager localTelephonyManager = (TelephonyManager) AppCore.getApplication().getSystemService("phone");
                if (slotId == 0) {
                    return localTelephonyManager.getSubscriberId();
                }
                return "";
            } catch (IllegalAccessException localIllegalAccessException) {
                if (debug) {
                    localIllegalAccessException.printStackTrace();
                }
                TelephonyManager localTelephonyManager = (TelephonyManager) AppCore.getApplication().getSystemService("phone");
                if (slotId == 0) {
                    return localTelephonyManager.getSubscriberId();
                }
                return "";
            } catch (InvocationTargetException localInvocationTargetException) {
                if (debug) {
                    localInvocationTargetException.printStackTrace();
                }
                TelephonyManager localTelephonyManager = (TelephonyManager) AppCore.getApplication().getSystemService("phone");
                if (slotId == 0) {
                    return localTelephonyManager.getSubscriberId();
                }
                return "";
            }
        }
        TelephonyManager localTelephonyManager = (TelephonyManager) AppCore.getApplication().getSystemService("phone");
        if (slotId == 0) {
            return localTelephonyManager.getSubscriberId();
        }
        return "";
    }

    public static int getSimCount() {
        return simCount;
    }

    /**
     * Chooses how to read a slot's subscriber ID by probing which platform classes exist: the
     * Gemini SMS class selects getSubscriberIdBySlot, both MSim classes together select
     * getSubscriberIdMsim, and otherwise a hidden TelephonyManager.getSubscriberId(int) is tried.
     */
    private static String getSubscriberIdForSlot(int slotId) {
        String subscriberId;
        try {
            Class.forName("android.telephony.gemini.GeminiSmsManager");
            subscriberId = getSubscriberIdBySlot(slotId);
            return subscriberId;
        } catch (ClassNotFoundException e1) {
            if (debug) {
                e1.printStackTrace();
            }

            try {
                Class.forName("android.telephony.MSimSmsManager");
                Class.forName("android.telephony.MSimTelephonyManager");
                subscriberId = getSubscriberIdMsim(slotId);
                return subscriberId;
            } catch (ClassNotFoundException e2) {
                if (debug) {
                    e2.printStackTrace();
                }

                TelephonyManager telephoneMgr = (TelephonyManager) AppCore.getApplication().getSystemService("phone");
                try {

                    Method localMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId", Integer.TYPE);
                    localMethod.setAccessible(true);
                    subscriberId = (String) localMethod.invoke(telephoneMgr, new Object[]{Integer.valueOf(slotId)});
                    // A null result or any reflection failure ends in the same fallback: the
                    // standard subscriber ID for slot 0, an empty string for other slots.
                    if (subscriberId != null) {
                        return subscriberId;
                    }
                } catch (NoSuchMethodException localNoSuchMethodException) {
                    if (debug) {
                        localNoSuchMethodException.printStackTrace();
                    }
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    if (debug) {
                        localIllegalArgumentException.printStackTrace();
                    }
                } catch (IllegalAccessException localIllegalAccessException) {
                    if (debug) {
                        localIllegalAccessException.printStackTrace();
                    }
                } catch (InvocationTargetException localInvocationTargetException) {
                    if (debug) {
                        localInvocationTargetException.printStackTrace();
                    }
                }
                if (slotId == 0) {
                    return telephoneMgr.getSubscriberId();
                }
                return "";
            }
        }
    }

    /**
     * True only for MCC 460 with MNC 03, under the same length and parsing rules as
     * isChinaMobileImsi.
     */
    private static boolean isChinaTelecomImsi(String imsi) {
        if ((imsi != null) && (imsi.length() >= 10)) {
            String str1 = imsi.substring(0, 3);
            String str2 = imsi.substring(3, 5);
            if (str1.equals("460")) {
                try {
                    int i = Integer.parseInt(str2);
                    if (i == 3) {
                        return true;
                    }
                } catch (Exception localException) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Reads a slot's SIM serial through the hidden getSimSerialNumberGemini method, looked up with
     * int then Integer parameters, and falls back to the standard getSimSerialNumber for slot 0
     * and an empty string otherwise.
     */
    private static String getSimSerialNumberBySlot(int slotId) {
        TelephonyManager telephonyManager = (TelephonyManager) AppCore.getApplication().getSystemService("phone");

        try {
            Method localMethod = null;
            try {
                 localMethod = TelephonyManager.class.getDeclaredMethod("getSimSerialNumberGemini", Integer.TYPE);
            } catch (NoSuchMethodException e) {
                 localMethod = TelephonyManager.class.getDeclaredMethod("getSimSerialNumberGemini", Integer.class);
            }

            localMethod.setAccessible(true);
            String str = (String) localMethod.invoke(telephonyManager, new Object[]{Integer.valueOf(slotId)});
            return str;
        } catch (NoSuchMethodException localNoSuchMethodException) {
            if (debug) {
                localNoSuchMethodException.printStackTrace();
            }
            if (slotId == 0) {
                return telephonyManager.getSimSerialNumber();
            }
            return "";
        } catch (IllegalArgumentException localIllegalArgumentException) {
            if (debug) {
                localIllegalArgumentException.printStackTrace();
            }
            if (slotId == 0) {
                return telephonyManager.getSimSerialNumber();
            }
            return "";
        } catch (IllegalAccessException localIllegalAccessException) {
            if (debug) {
                localIllegalAccessException.printStackTrace();
            }
            if (slotId == 0) {
                return telephonyManager.getSimSerialNumber();
            }
            return "";
        } catch (InvocationTargetException e) {
            if (debug) {
                e.printStackTrace();
            }
            if (slotId == 0) {
                return telephonyManager.getSimSerialNumber();
            }
            return "";
        }
    }

    /**
     * Re-reads both slots, recounts SIMs per carrier and picks defaultSim. The *SimIndex fields
     * are reset here on each call.
     */
    public static void initPhoneInfo() {

        imsi0 = getSubscriberIdForSlot(0);

        imsi1 = getSubscriberIdForSlot(1);
        // When both slots report one ID, slot 0 is blanked so that SIM is counted once and
        // attributed to slot 1: simCount ends at 1 and insertSim at 1.
        if ((imsi1 != null) && (imsi1.equals(imsi0))) {
            imsi0 = "";
        }

        simCount = 0;
        cmCount = 0;
        cuCount = 0;
        ctCount = 0;
        cmSimIndex = -1;
        cuSimIndex = -1;
        ctSimIndex = -1;
        // An ID outside the three carrier groups still raises simCount and sets insertSim, but no
        // carrier counter.
        if (!TextUtils.isEmpty(imsi0)) {
            simCount++;
            if (isChinaMobileImsi(imsi0)) {
                cmCount++;
                cmSimIndex = 0;
            } else if (isChinaUnicomImsi(imsi0)) {
                cuCount++;
                cuSimIndex = 0;
            } else if (isChinaTelecomImsi(imsi0)) {
                ctCount++;
                ctSimIndex = 0;
            }
            insertSim = 0;
        }
        if (!TextUtils.isEmpty(imsi1)) {
            simCount++;
            if (isChinaMobileImsi(imsi1)) {
                cmCount++;
                // The -1 check keeps slot 0 as the group's slot when both SIMs belong to the same
                // group.
                if (cmSimIndex == -1) {
                    cmSimIndex = 1;
                }
            } else if (isChinaUnicomImsi(imsi1)) {
                cuCount++;
                if (cuSimIndex == -1) {
                    cuSimIndex = 1;
                }
            } else if (isChinaTelecomImsi(imsi1)) {
                ctCount++;
                if (ctSimIndex == -1) {
                    ctSimIndex = 1;
                }
            }
            insertSim = 1;
        }


        // The three checks run in a fixed order and each overwrites defaultSim, so the last
        // matching group wins: slot 0 in the cm group and slot 1 in the ct group give cmSimIndex
        // 0, ctSimIndex 1 and defaultSim 1. With no recognized SIM, defaultSim keeps its previous
        // value, 0 at start.
        if (cmCount > 0) {
            if (cmSimIndex != -1) {
                defaultSim = cmSimIndex;
            } else if (simCount == 2) {
                defaultSim = 0;
            } else {
                defaultSim = insertSim;
            }
        }
        if (cuCount > 0) {
            if (cuSimIndex != -1) {
                defaultSim = cuSimIndex;
            } else if (simCount == 2) {
                defaultSim = 0;
            } else {
                defaultSim = insertSim;
            }
        }
        if (ctCount > 0) {
            if (ctSimIndex != -1) {
                defaultSim = ctSimIndex;
            } else if (simCount == 2) {
                defaultSim = 0;
            } else {
                defaultSim = insertSim;
            }
        }
        // PlayerManager is reset and updated first only when forceRefresh is set; initState and
        // updateState then run on every call, after the default slot is settled.
        if (forceRefresh) {
            PlayerManager.resetState();
            PlayerManager.updateState();
        }
        PlayerManager.initState();
        PlayerManager.updateState();

        Log.i("EveUserInfo", "initPhoneInfo mImsi0=" + imsi0 + " mImsi1=" + imsi1 + " mInsertSim=" + insertSim + " mSimCount=" + simCount + " mDefaultSim=" + defaultSim + " mDefaultCmSim=" + cmSimIndex + " mCmSimCount=" + cmCount);


        // Serials are read for both slots; the color lookup below runs only when at least one of
        // them is non-empty.
        iccId0 = getSimSerialNumberBySlot(0);
        iccId1 = getSimSerialNumberBySlot(1);

        if (((iccId0 != null) && (iccId0.length() > 0)) || ((iccId1 != null) && (iccId1.length() > 0))) {

            // MTK 平台的 SIM 卡背景色资源
            try {
                // Four drawable IDs are read reflectively from the platform's internal resource
                // class and appended in order; a failure partway keeps the IDs already appended,
                // and a missing class leaves the list unchanged.
                Class<?> localClass = Class.forName("com.mediatek.internal.R$drawable");
                Object localObject = localClass.newInstance();
                Field localField0 = localClass.getDeclaredField("sim_background_blue");
                int i = ((Integer) localField0.get(localObject)).intValue();
                simColors.add(Integer.valueOf(i));
                Field localField1 = localClass.getDeclaredField("sim_background_orange");
                int j = ((Integer) localField1.get(localObject)).intValue();
                simColors.add(Integer.valueOf(j));
                Field localField2 = localClass.getDeclaredField("sim_background_green");
                int k = ((Integer) localField2.get(localObject)).intValue();
                simColors.add(Integer.valueOf(k));
                Field localField3 = localClass.getDeclaredField("sim_background_purple");
                int m = ((Integer) localField3.get(localObject)).intValue();
                simColors.add(Integer.valueOf(m));
            } catch (ClassNotFoundException e) {
                if (debug) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
            // loadSimColors runs only when at least one drawable ID was collected, since each
            // row's color value indexes into simColors.
            if (simColors.size() > 0) {
                loadSimColors();
            }
        }
    }

    private static boolean isChinaUnicomImsi(String imsi) {
        if ((imsi != null) && (imsi.length() >= 10)) {
            String str1 = imsi.substring(0, 3);
            String str2 = imsi.substring(3, 5);
            if (str1.equals("460")) {
                try {
                    int i = Integer.parseInt(str2);
                    if (i == 1) {
                        return true;
                    }
                } catch (Exception localException) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Subscriber ID of defaultSim's slot, which may be null or empty when that slot had none.
     */
    public static String getImsi() {
        if (defaultSim == 0) {
            return imsi0;
        }
        if (defaultSim == 1) {
            return imsi1;
        }
        return "";
    }

    public static String getPhoneNumber() {
        TelephonyManager localTelephonyManager = (TelephonyManager) AppCore.getApplication().getSystemService("phone");
        return localTelephonyManager.getLine1Number();
    }

    /**
     * Stores regNetTime minus regSysTime in whole minutes, truncated toward zero: a server time of
     * 12:00:00 against a local 11:58:30 gives 90000 ms and regMinutes 1; a server clock behind the
     * local one gives a negative value.
     */
    private static void calcRegTimeDiff() {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(regSysTime);
        long l1 = localCalendar.getTimeInMillis();
        localCalendar.setTime(regNetTime);
        long l2 = localCalendar.getTimeInMillis();
        regMinutes = (int) ((l2 - l1) / 1000L / 60L);
        Log.d("EveUserInfo", "timeDiff is " + regMinutes);
    }

    /**
     * Derives carrierType from getImsi, so it follows the defaultSim last chosen by initPhoneInfo.
     */
    private static void loadCarrierType() {
        carrierType = parseCarrierType(getImsi());
    }

    /**
     * Scans the siminfo rows, copying the color and display name of any row whose icc_id matches
     * either slot's serial. A color index outside simColors leaves that slot's color unchanged; a
     * missing column throws from getColumnIndexOrThrow, and the finally block still closes the
     * cursor.
     */
    private static void loadSimColors() {
        Cursor cursor = AppCore.getApplication().getContentResolver().query(simInfoUri, null, null, null, null);
        Log.d("EveUserInfo", "getMTKSimColor mICC_ID0 = " + iccId0 + " mICC_ID1 = " + iccId1);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int colorId = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
                    String iccId = cursor.getString(cursor.getColumnIndexOrThrow("icc_id"));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    if ((iccId != null) && (iccId.equals(iccId0))) {
                        if ((colorId >= 0) && (colorId < simColors.size())) {
                            color0 = ((Integer) simColors.get(colorId)).intValue();
                        }
                        displayName0 = displayName;
                    }
                    if ((iccId != null) && (iccId.equals(iccId1))) {
                        if ((colorId >= 0) && (colorId < simColors.size())) {
                            color1 = ((Integer) simColors.get(colorId)).intValue();
                        }
                        displayName1 = displayName;
                    }
                    // The scan stops early only once both colors are non-zero, so with one SIM
                    // every row is read.
                    if ((color0 != 0) && (color1 != 0)) {
                        break;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
