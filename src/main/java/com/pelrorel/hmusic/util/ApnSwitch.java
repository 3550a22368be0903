/*
 * Classifies the active network through ConnectivityManager, using the application context from
 * AppCore. isWifi checks for a connected or connecting Wi-Fi network. isWap relies on
 * getDefaultNetType, which splits mobile networks into WAP and other by the APN name in the
 * network's extra info. Both return false when there is no connectivity service or no active
 * network.
 */
package com.pelrorel.hmusic.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;

public final class ApnSwitch
{
    private static final Uri	currentApnUri	= Uri.parse("content://telephony/carriers/current");
    private static final Uri	preferApnUri	= Uri.parse("content://telephony/carriers/preferapn");

    /**
     * True only for a mobile network whose APN starts with cmwap, 3gwap or uniwap; Wi-Fi, other
     * APNs and no network give false.
     */
    public static boolean isWap() {
        int netType = getDefaultNetType();
        return netType == 1;
    }

    public static boolean isWifi() {
        // "connectivity" is Context.CONNECTIVITY_SERVICE, and type 1 below is
        // ConnectivityManager.TYPE_WIFI.
        ConnectivityManager connectivitymanager = (ConnectivityManager)AppCore.getApplication().getSystemService("connectivity");
        boolean flag;
        if(connectivitymanager == null)
            flag = false;
        else
        {
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            if(networkinfo == null)
                flag = false;
            else
            if(!networkinfo.isConnectedOrConnecting())
                flag = false;
            else
            if(networkinfo.getType() == 1)
            {
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    /*
     * 返回值：-1 无网络或未知，0 WIFI，1 WAP，2 其他移动网络
     */
    private static int getDefaultNetType(){
        int i;
        ConnectivityManager connectivitymanager = (ConnectivityManager)AppCore.getApplication().getSystemService("connectivity");
        if(connectivitymanager == null)
        {
            Log.e("APNSwitch", "getDefaultNetType something wrong in get net type");
            i = -1;
        } 
        else
        {
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            if(networkinfo == null)
            {
                Log.i("APNSwitch", "getDefaultNetType networkInfo is NOSERVER");
                i = -1;
            } 
            else
            {
                int j = networkinfo.getType();
                Log.i("APNSwitch", (new StringBuilder("getDefaultNetType getExtraInfo() is ")).append(networkinfo.getExtraInfo()).append(" nType=").append(j).toString());
                // Type 0 is TYPE_MOBILE and 1 is TYPE_WIFI; any other type is reported as -1.
                if(j == 0)
                {
                    // The APN match is by prefix and ignores case, so "CMWAP:GPRS" counts as WAP.
                    // A null extra info counts as other mobile (2).
                    if(networkinfo.getExtraInfo() != null && (networkinfo.getExtraInfo().toLowerCase().startsWith("cmwap") || 
                    		networkinfo.getExtraInfo().toLowerCase().startsWith("3gwap") || 
                    		networkinfo.getExtraInfo().toLowerCase().startsWith("uniwap")))
                    {
                        Log.i("APNSwitch", "getDefaultNetType is WAP");
                        i = 1;
                    } else
                    {
                        i = 2;
                    }
                } else
                if(j == 1)
                    i = 0;
                else
                    i = -1;
            }
        }
        return i;
    }
}
