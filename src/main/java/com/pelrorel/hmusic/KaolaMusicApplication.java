/*
 * Application entry point. On creation it loads a native library, runs AppCore.initialize without
 * a full init and records the first-run time; on termination it tears AppCore down and exits the
 * carrier interface.
 */
package com.pelrorel.hmusic;

import android.app.Application;
import android.util.Log;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PrefsStore;

import java.util.Date;

public class KaolaMusicApplication extends Application {

	public static Date cutoffDate = new Date(113, 3, 1); // 2013-04-01
	public static String TAG = "KaolaMusicApplication";
	private static KaolaMusicApplication instance = null;
	private static boolean flag = false;
	
	
	@Override
	public void onCreate()
	{
		Log.d(TAG, "onCreate");
		super.onCreate();

		instance = this;

		// Without the library loadLibrary throws UnsatisfiedLinkError, an Error, so it is caught too.
		try {
			System.loadLibrary("mgpbase");
		} catch (Exception | UnsatisfiedLinkError e) {
		}
		// false keeps fullInit off, so no player binding or ring scan starts here.
		AppCore.initialize(this, false);
		
      //收集首次运行时间
        if (System.currentTimeMillis() > cutoffDate.getTime() && MusicFileUtils.isNetworkConnected()) {
    			// Writes pref_first_init_time only after cutoffDate, only with a network
    			// connection and only if no value is stored yet, so the earliest qualifying launch
    			// is kept.
    			PrefsStore pref = new PrefsStore(this);
    			long firstInitTime = pref.getLong("pref_first_init_time", 0L);
    			if (firstInitTime == 0L) {
    				long initTime = System.currentTimeMillis();
    				pref.putLong("pref_first_init_time", initTime).commit();
    			}
        }
	}

	@Override
	public void onTerminate() {
		AppCore.exit();
		InitCmmInterface.exitApp();
		super.onTerminate();
	}
}
