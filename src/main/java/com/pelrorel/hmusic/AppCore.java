/*
 * Process-wide hub that keeps one AppCore instance plus the static settings and flags used across
 * the app. initialize must run first. It stores the Application, opens the ringtone database,
 * reads the channel and customer XML assets into static fields, sizes the bitmap cache, records
 * the screen size, registers receivers and starts theme loading. With a full init it also binds
 * the player service and starts the ring scan. The static resource helpers read the stored
 * Application, so calling them before initialize throws. Carrier readiness flags come from
 * initCmmInterface, which the privacy service connection starts on a background thread, and exit
 * releases receivers, bindings and services in turn.
 */
package com.pelrorel.hmusic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.database.RingtoneDatabase;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.media.ThemeWrapper;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.service.EveDownloadService;
import com.pelrorel.hmusic.service.MediaPlaybackService;
import com.pelrorel.hmusic.util.BitmapLruCache;
import com.pelrorel.hmusic.util.ContextHolder;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;
import com.pelrorel.hmusic.download.JobRegistry;
import com.pelrorel.privacyservice.RemoteService;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AppCore
{

    /**
     * Written and read only through setSharedUri and getSharedUri here; nothing in this class
     * clears it.
     */
    public static Uri sharedUri;

    public static float dpToPx(float dp)
    {
        // Multiplies by the display density: 16 dp at density 2.0 gives 32.0 px.
        return app.getResources().getDisplayMetrics().density * dp;
    }

    public static int layoutId(Context context, String uri)
    {
        // Looks up a layout by resource name in the app's own package; getIdentifier returns 0
        // when nothing matches. The other *Id helpers in this class follow the same pattern for
        // their resource types.
        return context.getResources().getIdentifier(uri, "layout", context.getPackageName());
    }

    public static Bitmap loadBitmap(String s)
    {
        Bitmap bitmap;
        if(s == null)
        {
            bitmap = null;
        } else
        {
            // Entries are keyed by the file path itself, so repeated loads of one path reuse the
            // same bitmap.
            BitmapLruCache bitmaplrucache = instance.bitmapCache;
            bitmap = (Bitmap)bitmaplrucache.get(s);
            if(bitmap == null)
            {
                bitmap = BitmapFactory.decodeFile(s);
                // A decode that returns null is not cached, so a missing or unreadable file is
                // decoded again on every call.
                if(bitmap != null)
                    bitmaplrucache.put(s, bitmap);
            }
        }
        return bitmap;
    }

    public static void reportEvent(String event, String label, int number1, int number2){
		try {
			// privacyService is null until the service connects. The resulting exception is
			// swallowed here, like any remote failure, so reporting never breaks the caller.
			privacyService.report(event, label, number1, number2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public static float pxToDp(float f)
    {
        return (f / 1.5F) * app.getResources().getDisplayMetrics().density;
    }

    public static int stringId(Context context, String uri)
    {
        return context.getResources().getIdentifier(uri, "string", context.getPackageName());
    }

    public static void setSharedUri(Uri shareuri){
    	sharedUri = shareuri;
    }
    
    public static Uri getSharedUri(){
    	return sharedUri;
    }
    public static void setCurrentRingtonePath(String path){
    	currentRingtonePath = path;
    }
    public static void setBackgroundColor(Context context, View view)
    {
        int k = instance.getThemeResId();
        // Only the two app themes get a background; any other theme id leaves the view unchanged.
        if(k == styleId(app, "BlackTheme.NoTitleBar"))
        {
            view.setBackgroundResource(drawableId(app, "background_holo_dark"));
        } else
        {
            if(k == styleId(app, "LightTheme.NoTitleBar"))
            {
                view.setBackgroundResource(drawableId(app, "background_holo_light"));
                return;
            }
        }
    }

    public static int drawableId(Context context, String uri)
    {
        return context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
    }

    public static Application getApplication()
    {
        return app;
    }

    public static int animId(String s)
    {
        Context context = app;
        return context.getResources().getIdentifier(s, "anim", app.getPackageName());
    }

    public static void bindPrivacyService()
    {
        Intent intent = new Intent();
        ComponentName componentname = new ComponentName("com.yyg.privacyservice", "com.yyg.privacyservice.PrivacyService");
        intent.setComponent(componentname);
        // Flag 1 is Context.BIND_AUTO_CREATE. The binder arrives later in
        // PrivacyServiceConnection, which fills privacyService.
        app.bindService(intent, privacyConnection, 1);
    }

    public static BitmapLruCache getBitmapCache()
    {
        return instance.bitmapCache;
    }

    public final RingDataProvider getStorage()
    {
        return storage;
    }

    public static int menuId(String s)
    {
        Context context = app;
        return context.getResources().getIdentifier(s, "menu", context.getPackageName());
    }

    public static int stringIdOf(String s)
    {
        return stringId(app, s);
    }

    public static void init(Application application)
    {
        initialize(application, true);
    }

    public static int[] getStyleableArray(String s)
    {
        int ai[];
        try
        {
            // Reads the named int[] field of the package's generated R$styleable class by
            // reflection. Any failure, such as a missing class or field or a wrong type, logs and
            // returns null.
            Class class1 = Class.forName((new StringBuilder(String.valueOf(app.getPackageName()))).append(".R$styleable").toString());
            Field field = class1.getField(s);
            ai = (int[])field.get(class1);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            ai = null;
        }
        return ai;
    }

    public static int colorId(String s)
    {
        Context context = app;
        return context.getResources().getIdentifier(s, "color", context.getPackageName());
    }

    public static int layoutIdOf(String s)
    {
        return layoutId(app, s);
    }

    public static int drawableIdOf(String s)
    {
        return drawableId(app, s);
    }

    public static int getStyleableInt(String s)
    {
        int i;
        try
        {
            Class class1 = Class.forName((new StringBuilder(String.valueOf(app.getPackageName()))).append(".R$styleable").toString());
            Field field = class1.getField(s);
            // Same reflection as getStyleableArray, but for a single int entry; any failure yields
            // 0.
            i = ((Integer)field.get(class1)).intValue();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            i = 0;
        }
        return i;
    }

    public static int attrId(String s)
    {
        return app.getResources().getIdentifier(s, "attr", app.getPackageName());
    }

    public static int interpolatorId(String s)
    {
        return app.getResources().getIdentifier(s, "interpolator", app.getPackageName());
    }

    public static Collator getCollator()
    {
        return collator;
    }

    public static String getCurrentRingtonePath()
    {
    	return currentRingtonePath;
    }

    public static String getVersionName()
    {
        // Returned when the package lookup throws NameNotFoundException.
        String versionName = "0.0.0";
        PackageManager packagemanager = app.getPackageManager();
        try
        {
            versionName = packagemanager.getPackageInfo(app.getPackageName(), 0).versionName;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
        return versionName;
    }
    
    public static int styleId(Context context, String uri)
    {
        return context.getResources().getIdentifier(uri, "style", context.getPackageName());
    }

    public static long getFirstInitTime()
    {
        long now = System.currentTimeMillis();
        // Before firstInitCalendar's moment this returns the current time and stores nothing.
        // After it, the first call stores now under pref_first_init_time and returns it, and later
        // calls return that stored value. KaolaMusicApplication.onCreate writes the same key.
        if(now > firstInitCalendar.getTimeInMillis()){
            PrefsStore pref = new PrefsStore(app);
        	long firstInitTime = pref.getLong("pref_first_init_time", 0L);
            if (firstInitTime == 0L) {
                pref.putLong("pref_first_init_time", now).commit();
            }else{
            	now = firstInitTime;
            } 
        }
        return now;
    }

    public static int viewId(Context context, String uri)
    {
        return context.getResources().getIdentifier(uri, "id", context.getPackageName());
    }

    public static AppCore getInstance(){
        return instance;
    }

    public static int dimenId(String s)
    {
        return app.getResources().getIdentifier(s, "dimen", app.getPackageName());
    }

    public static int styleIdOf(String s)
    {
        return styleId(app, s);
    }

    public static void initCmmInterface(){
    	// When initEnabled is false, every carrier flag is left untouched.
    	if (!initEnabled) {
			return;
		}
    	//获取手机Imsi信息
    	if (UserInfoManager.simCount == 0) {
    		// Phone info is loaded on demand and read again on each call while simCount stays 0.
    		UserInfoManager.initPhoneInfo();
    	}
        // Runs only while no carrier interface is marked OK.
        if (!cmmOk && !cuuOk && !cttOk) {
            try {
            	Hashtable initResult = null;
            	// Test mode clears every carrier flag and noSim without calling initCmmEnv.
            	if (testMode) {
            		cmmOk = false;
            		cmmReady = false;
            		cuuReady = false;
            		cuuOk = false;
            		cttReady = false;
            		cttOk = false;
            		noSim = false;
            		Log.e(AppCore.TAG, "初始化CUU接口成功");
            	} else {
            		// With no SIM the environment is not initialised; noSim is set and showCailing
            		// cleared so a later call can try again.
            		if (UserInfoManager.simCount == 0) {
            			cmmOk = false;
            			cmmReady = false;
            			cuuOk = false;
            			cuuReady = false;
            			cttReady = false;
            			cttOk = false;
            			noSim = true;
            			showCailing = false;
            			Log.e(AppCore.TAG, "initCmmInterface there is no sim ,init the interface later");
            		} else {
            			// The "code" entry of the returned table picks the branch. A null table
            			// only logs and leaves the flags as they were.
            			initResult = InitCmmInterface.initCmmEnv(app);
            			if (initResult == null) {
            				Log.i(TAG, "initCmmInterface initResult failed result is null");
            			} else {
            				// A missing "code" entry makes code null, so equals throws and control
            				// lands in the catch below.
            				String code = (String) initResult.get("code");
            				// Code "0" marks only the cmm interface ready. It also stores each
            				// slot's IMSI that isChinaMobileImsi accepts, under pref_cm_imsi_0 or
            				// pref_cm_imsi_1.
            				if (code.equals("0")) {
                				cmmOk = false;
                            	cmmReady = true;
                            	noSim= false;
                            	showCailing = true;
                            	PrefsStore pref = new PrefsStore(AppCore.getApplication());
                                if(UserInfoManager.isChinaMobileImsi(UserInfoManager.imsi0)){
                                	//保存移动用户0卡Imsi
                                	pref.putString("pref_cm_imsi_0", UserInfoManager.imsi0).commit();
                                }
                                
                                if(UserInfoManager.isChinaMobileImsi(UserInfoManager.imsi1)){
                                	//保存移动用户1卡Imsi
                                	pref.putString("pref_cm_imsi_1", UserInfoManager.imsi1).commit();
                                }
            				} else {
            					// Any other code is resolved per carrier from carrierType and the
            					// per-carrier SIM counts. The three checks are independent, so
            					// several can pass: carrierType 2 with cmCount 1 sets both
            					// cmmReady and cuuReady. If none pass, for example carrierType 1
            					// with all counts 0, no flag changes.
            					if (UserInfoManager.carrierType == 0 || 
										UserInfoManager.carrierType == 4 || 
										UserInfoManager.cmCount != 0) {
            						cmmOk = false;
            						cmmReady = true;
            						noSim = false;
            						showCailing = true;
            						Log.e(AppCore.TAG, "初始化CMM接口成功");
            					}
            					
            						if (UserInfoManager.carrierType == 2 || 
            								UserInfoManager.cuCount != 0) {
            							cuuOk = false;
            							cuuReady = true;
            							noSim = false;
            							showCailing = true;	
            							Log.e(AppCore.TAG, "初始化CUU接口成功");
            						}
            					
            					if (UserInfoManager.carrierType == 3 
									|| UserInfoManager.ctCount != 0) {
										cttOk = false;
										cttReady = true;
										noSim = false;
										showCailing = true;
										Log.e(AppCore.TAG, "初始化CTT接口成功");
								} 
            					
            				}
   	
	            			Log.i(TAG, "initCmmInterface initResult code: " + code);
            			}
            			Log.e(TAG, "show cailing button:" + showCailing);
            		}
            	}
            } catch (Exception e) {
            	// On any exception only cuuReady, noSim and showCailing are reset; cmmReady and
            	// cttReady keep their previous values.
            	cuuReady = false;
            	noSim = false;	
            	showCailing = false;
            	Log.e(AppCore.TAG, "初始化CUU接口失败,失败原因:" + e.getLocalizedMessage());
            }
        }
    }
    
    public static void exit(){
    	// Teardown runs in order: listeners first, then the player service when a full init bound
    	// it, then the receiver, the cache and the services, and finally the privacy binding and
    	// the exit broadcast.
    	if(playerController != null){
    		playerController.unregister();
    	}
    	if(ringBox != null){
    		ringBox.unregisterReceivers();
    	}
    	if(fullInit)
            try
            {
                // Playback stops before the ContextHolder obtained in initialize is unbound;
                // failures are printed only in debug mode.
                if(PlayerManager.service != null)
                	PlayerManager.service.stop();
                PlayerManager.unbindFromService(contextHolder);
            }
            catch(Exception exception) { if(debugMode) exception.printStackTrace(); }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so exit must follow a completed initialize.
        app.unregisterReceiver(instance.receiver);
        instance.bitmapCache.evictAll();
        app.stopService(new Intent(app, MediaPlaybackService.class));
        app.stopService(new Intent(app, EveDownloadService.class));
        // Unbinds only when the service actually connected, because privacyService is null before
        // onServiceConnected and after a disconnect.
        if(privacyConnection != null){
        	if(privacyService != null)
        		app.unbindService(privacyConnection);
        }
        Intent i = new Intent();
        i.setAction("com.pelrorel.hmusic.ExitApp");
        app.sendBroadcast(i);
    }

    public static int viewIdOfContext(String s)
    {
        return viewId(app, s);
    }

    public static void initialize(Application application, boolean hasPrivacyInit) {
    	Log.d(AppCore.TAG, "init");
        // hasPrivacyInit sets fullInit, which controls the player binding and ring scan here and
        // the player teardown in exit. It also feeds the debugMode decision below.
        fullInit = hasPrivacyInit;
        // app is assigned even when null, but instance and everything else are set up only for a
        // non-null application.
        app = application;
        if(application != null){
        	instance = new AppCore();
        	instance.storage = new RingtoneDatabase(app);
        	// ringList starts as the download jobs held in the database.
        	instance.ringList = instance.storage.getDownloadJobs();
        	// channelId is reset on each initialize so a value from an earlier run cannot outrank
        	// the assets.
        	channelId = null;
        	AssetManager assetmanager = app.getAssets();
            {
            InputStream inputstream = null;
                try{
                    // channel.xml is optional: if it is missing or fails to parse, channelId stays
                    // null and customer.xml or the default supplies it.
                    inputstream = assetmanager.open("channel.xml");
                    DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
                    Document document = documentbuilder.parse(inputstream);
                    Element element = document.getDocumentElement();
                    channelId = MusicFileUtils.getElementText(element, "channel", null);
                }
                catch(Exception exception2)
                {
                	Log.d(AppCore.TAG, (new StringBuilder("parse channel.xml failed,")).append(exception2.getLocalizedMessage()).toString());
                }	
            }
        	{
            InputStream inputstream = null;
            try
            {
            	inputstream = assetmanager.open("customer.xml");
                DocumentBuilderFactory documentbuilderfactory1 = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentbuilder1 = documentbuilderfactory1.newDocumentBuilder();
                Document document1 = documentbuilder1.parse(inputstream);
                Element element1 = document1.getDocumentElement();
                // customer.xml's channel is used only when channel.xml supplied none.
                if(channelId == null)
                	channelId = MusicFileUtils.getElementText(element1, "channel", "YYG_002");
                platform = MusicFileUtils.getElementText(element1, "platform", "android");
                // The current serverUrl is passed as the fallback argument for the server element.
                serverUrl = MusicFileUtils.getElementText(element1, "server", serverUrl);
                themeName = MusicFileUtils.getElementText(element1, "theme","light");
                showRecommend = Boolean.parseBoolean(MusicFileUtils.getElementText(element1, "showrecommand","true"));
                String tmpStr = MusicFileUtils.getElementText(element1, "debug","true");
                // debugMode stays true only if the element reads "true", debugMode was already
                // true and this is not a full init; a full init then turns it back on when
                // forceDebug is set. With the field defaults, initialize(app, false) and debug
                // "true" keep it true, while initialize(app, true) first clears it and then
                // restores it. If customer.xml fails, debugMode keeps its prior value.
                if(tmpStr != null && tmpStr.equalsIgnoreCase("true") && debugMode && !hasPrivacyInit)
                    debugMode = true;
                else
                    debugMode = false;
                if(hasPrivacyInit && forceDebug)
                    debugMode = true;
                // parseInt throws on a non-numeric value, sending the rest of this block to the
                // catch and leaving noPush and showCrbtInLauncher unchanged.
                showInLauncher = Integer.parseInt(MusicFileUtils.getElementText(element1, "showinlauncher","0"));
                noPush = Boolean.parseBoolean(MusicFileUtils.getElementText(element1, "nopush","false"));
                showCrbtInLauncher = Boolean.parseBoolean(MusicFileUtils.getElementText(element1, "showcrbtinlauncher","true"));
                if(debugMode)
                	Log.d(AppCore.TAG, (new StringBuilder("showinlauncher:")).append(showInLauncher).append(" nopush:").append(noPush).append(" showcrbtinlauncher:").append(showCrbtInLauncher).toString());
            }
            catch(Exception exception1)
            {
            	Log.d(AppCore.TAG, (new StringBuilder("parse customer.xml failed,")).append(exception1.getLocalizedMessage()).toString());
            }
        	}
            // Fallbacks for when customer.xml could not be read. serverUrl has none and may stay
            // null.
            if(platform == null)
                platform = "android";
            if(channelId == null)
                channelId = "YYG_002";
            if(themeName == null)
                themeName = "light";
            Log.d(AppCore.TAG, (new StringBuilder("channel=")).append(channelId).toString());
            StoragePaths.init(app);
            UserInfoManager.loadUserInfo(app);
        	// The cache size is an eighth of the memory class in bytes: memoryClass 64 gives
        	// 67108864 / 8 = 8388608.
        	ActivityManager manager = (ActivityManager) app.getSystemService("activity");
        	int memoryClass = manager.getMemoryClass();
        	int maxSize = memoryClass * 1024 * 1024;
        	int cacheSize = maxSize / 8;
        	instance.bitmapCache = new BitmapLruCache(cacheSize);
        	WindowManager wm = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
        	 // Screen size stays 0 when no WindowManager is available.
        	 if (wm != null) {  
        		  DisplayMetrics displaymetrics = new DisplayMetrics();  
        		  wm.getDefaultDisplay().getMetrics(displaymetrics);  
        		  screenHeight = displaymetrics.heightPixels;  
        		  screenWidth = displaymetrics.widthPixels;  
        	 }
        	flagC = false;
        	isMx2 = Build.DEVICE.equalsIgnoreCase("mx2");
        	if(testMode){
            cuuReady = false;
            noSim = false;
            showCailing = false;
        	}
        	// Must run after instance exists, because exit later unregisters instance.receiver.
        	instance.registerReceiver();
        	// Theme loading always starts; the player binding and ring scan below run only with a
        	// full init.
        	new ThemeLoadTask(instance, (byte) 0).execute(new Void[0]);
        	if(fullInit){
        		contextHolder = PlayerManager.bindToService(app);
            	instance.loadRingsAsync();
        	}
        }
    }

    public static void syncRingtones()
    {
        RingDataProvider storage = instance.storage;
        // Scans only with external storage mounted, no scan marked in progress and rings not yet
        // loaded.
        if (MusicFileUtils.isSdCardMounted() && !storage.isScanning() && !ringsLoaded) {
            storage.startScan();
            // The selection excludes audio/amr and audio/mid entries by mime type.
            ArrayList ringlist = PlayerManager.queryRings(app, "mime_type <> \"audio/amr\" AND mime_type <> \"audio/mid\"");
            ArrayList ringsList = new ArrayList();
            for (RingWrapper ringwrapper : (ArrayList<RingWrapper>) ringlist) {
                PlayerManager.prepareRing(ringwrapper);
                ringsList.add(ringwrapper);
            }
            // ringsLoaded is set only when something was found, so an empty result lets the next
            // call scan again.
            if (ringsList.size() > 0) {
                ringsDirty = true;
                ringsLoaded = true;
            }
            // The stored rings are replaced wholesale, even by an empty list, and finishScan
            // closes the window that startScan opened.
            storage.deleteAllRings();
            storage.addRings(ringsList);
            storage.finishScan();
        }
    }
   
    /**
     * Only a flag; in this class nothing else reads it except isUpdatesLocked.
     */
    public final void lockUpdates(){
        updatesLocked = true;
    }

    public final void unlockUpdates(){
        updatesLocked = false;
    }

    public final boolean isUpdatesLocked(){
        return updatesLocked;
    }
    
    public final void loadRingsAsync(){
        // Skipped once ringsLoaded is set, for example after syncRingtones has found rings.
        if(!ringsLoaded)
            (new MediaScanTask(this, (byte) 0)).execute(new Void[0]);
    }
    
    public final int getThemeResId(){
        // -1 means not yet resolved; once set, the id is cached for this instance. A themeName
        // other than dark, light or system leaves it at -1, and -1 is returned.
        if(themeResId == -1){
            if("dark".equalsIgnoreCase(themeName))
                themeResId = styleId(app, "BlackTheme.NoTitleBar");
            else
            if("light".equalsIgnoreCase(themeName))
                themeResId = styleId(app, "LightTheme.NoTitleBar");
            else
            if("system".equalsIgnoreCase(themeName))
            {
                PackageManager packagemanager = app.getPackageManager();
                try
                {
                    // For "system" the settings app's declared theme decides. Theme_Light,
                    // Theme_Holo_Light or Theme_DeviceDefault_Light select the light style;
                    // anything else, or a failed lookup, falls to the dark style in the finally
                    // block.
                    ApplicationInfo applicationinfo = packagemanager.getApplicationInfo("com.android.settings", 0);
                    Log.i("theme", (new StringBuilder("theme:")).append(applicationinfo.theme).toString());
                    if(applicationinfo.theme == android.R.style.Theme_Light)
                    {
                        themeResId = styleId(app, "LightTheme.NoTitleBar");
                    } else
                    if(applicationinfo.theme == android.R.style.Theme_Holo_Light )
                    {
                        themeResId = styleId(app, "LightTheme.NoTitleBar");
                    }
                    if(applicationinfo.theme == android.R.style.Theme_DeviceDefault_Light )
                    {
                        themeResId = styleId(app, "LightTheme.NoTitleBar");
                    }
                }
                catch(PackageManager.NameNotFoundException namenotfoundexception)
                {
                    namenotfoundexception.printStackTrace();
                }
                finally
                {
                    if(themeResId == -1)
                        themeResId = styleId(app, "BlackTheme.NoTitleBar");
                }
            }
        }
        return themeResId;
    }

	public final JobRegistry getDownloadLoader() {
		// Created on the first call and reused afterwards.
		return downloadLoader == null? (downloadLoader = new DownloadController(this)) : downloadLoader;
    }

	public final ArrayList getRingList(){
		return ringList;
    }

	public final ArrayList getRingHistory(){
		return ringHistory;
    }
    
    public final ThemeWrapper findTheme(String s)
    {
       // Linear search by primaryName that returns the first match, or null when themes is null or
       // nothing matches.
       if (themes != null){
    	   Iterator iterator = themes.iterator();
           do{
        	   if(!iterator.hasNext())
        		   break;
        	   ThemeWrapper themewrapper = (ThemeWrapper)iterator.next();
        	   if(themewrapper.primaryName != null && themewrapper.primaryName.equals(s))
        		   return themewrapper;
           }while(true);
       }
       return null;
    }
    
    public final void saveThemes(){
    	// themeBusy is raised around the list work and cleared before the listupdate broadcast
    	// goes out.
    	themeBusy = true;
    	MusicFileUtils.loadThemeList(themes);
    	themeBusy = false;
    	Intent intent = new Intent();
		intent.setAction("com.pelrorel.hmusic.theme.listupdate");
		app.sendBroadcast(intent);
    }
    
    public final ThemeWrapper addTheme(String filename){
    	// A filename that MusicFileUtils already has queued is skipped and yields null.
    	if(!MusicFileUtils.isInQueue(filename)){
    		themeBusy = true;
    		ThemeWrapper newTheme = MusicFileUtils.loadThemeItem(filename);
    		if (newTheme == null) {
				Log.i(TAG, "UpdateThemeQueueTask error");
				return null;
			}
    		// The log line reads the titles of ringtone, notification and alarm, so a loaded theme
    		// must carry all three.
    		Log.i(TAG, (new StringBuilder("UpdateThemeQueueTask newTheme = ")).append(filename)
					.append(" song = ").append(newTheme.ringtone.title).append(" notify = ")
					.append(newTheme.notification.title).append(" alarm = ").append(newTheme.alarm.title).toString());
    		// The theme is appended before the listupdate broadcast, so receivers already find it
    		// in themes.
    		themes.add(newTheme);
    		Intent intent = new Intent();
    		intent.setAction("com.pelrorel.hmusic.theme.listupdate");
    		app.sendBroadcast(intent);
    		themeBusy = false;
    		return newTheme;
    	}
    	return null;
    }
    
    private void registerReceiver(){
    	 // Media events carry a file: URI, so their filter requires the file scheme. Connectivity
    	 // and theme-download intents carry no data and would not match that filter, which is why
    	 // a second filter is added on the same receiver.
    	 IntentFilter intentfilter = new IntentFilter();
		 intentfilter.addAction("android.intent.action.MEDIA_MOUNTED");
		 intentfilter.addAction("android.intent.action.MEDIA_REMOVED");
		 intentfilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		 intentfilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		 intentfilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
		 intentfilter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
		 intentfilter.addAction("android.intent.action.MEDIA_EJECT");
		 intentfilter.addDataScheme("file");
		 app.registerReceiver(receiver, intentfilter);
		 IntentFilter intentfilter1 = new IntentFilter();
		 intentfilter1.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		 intentfilter1.addAction("download_theme_finished");
		 app.registerReceiver(receiver, intentfilter1);
    } 

	public static String TAG = "InitRingExpert";
	/**
	 * Rewritten by initialize from customer.xml, hasPrivacyInit and forceDebug; decides the extra
	 * logging in this class.
	 */
	public static boolean debugMode = true;
	private JobRegistry downloadLoader;
	public static boolean inited = false;
	/**
	 * Set by initialize; every static resource helper depends on it.
	 */
	static Application app;
	public static ContactsManager playerController = null;
	public static RingBoxManager ringBox = null;
	/**
	 * True only after initialize(application, true); in that case exit stops and unbinds the
	 * player service.
	 */
	public static boolean fullInit = false;
	public static boolean forceDebug = true;
	public static boolean ringtoneEnabled = false;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Carrier readiness and OK flags written by initCmmInterface; PrivacyServiceConnection skips
	 * that call once cuuReady is true.
	 */
	public static boolean cmmReady = false;
	public static boolean cuuReady = false;
	public static boolean cttReady = false;
	public static boolean cmmOk = false;
	public static boolean cuuOk = false;
	public static boolean cttOk = false;
	public static boolean noSim = false;
	public static boolean testMode = false;
	public static boolean themeFlagS = false;
	public static boolean showCailing = false;	
	public static boolean flagU = false;
	public static boolean flagV = false;
	public static boolean flagW = false;
	public static boolean flagX = false;
	public static boolean initEnabled = true;
	private static final Collator collator = Collator.getInstance();
	
	public static boolean flagB = false;
	public static boolean flagC = false;
	public static boolean isMx2 = false;
	public static int ringRowCount = 16;
	
	public static String platform = null;
	public static String serverUrl = null;
	/**
	 * Resolved from channel.xml, then customer.xml, then a built-in default.
	 */
	public static String channelId = null;
	public static int ringGridColumns = 3;
	private static boolean showCrbtInLauncher = false;	
	ArrayList ringList;
	private final ArrayList ringHistory = new ArrayList();
	public static boolean onlineEnabled = true;
	public static boolean showShare = true;
	public static boolean showRecommend = true;
	public static boolean noPush = false;
	/**
	 * Overwritten by initialize whenever customer.xml parses up to that element.
	 */
	public static int showInLauncher = 0x0e;
	/**
	 * Set by syncRingtones when a scan finds rings; after that, loadRingsAsync and syncRingtones
	 * do nothing.
	 */
	public static boolean ringsLoaded = false;
	public static boolean ringsDirty = true;
	/**
	 * Threshold for getFirstInitTime: before this moment the first-run time is not persisted.
	 */
	public static GregorianCalendar firstInitCalendar = new GregorianCalendar(113, 3, 1);
	private static String themeName = null;
	/**
	 * Starts true; saveThemes and addTheme clear it after their list work.
	 */
	public static boolean themeBusy = true;
	public  ArrayList themes = new ArrayList();
	/**
	 * One shared connection, used by bindPrivacyService and by exit's unbind.
	 */
	private static ServiceConnection privacyConnection = new PrivacyServiceConnection();
	/**
	 * Null until the service connects, and null again after it disconnects.
	 */
	static RemoteService privacyService;
	/**
	 * Returned by PlayerManager.bindToService during a full init and passed back to
	 * unbindFromService in exit.
	 */
	private static ContextHolder contextHolder;
	private static AppCore instance;
	public static String currentRingtonePath;
	/**
	 * One receiver instance serves both filters in registerReceiver.
	 */
	private final BroadcastReceiver receiver = new MediaEventReceiver(this);
	private BitmapLruCache bitmapCache;
	private HashMap itemMap = new HashMap();
	/**
	 * Stays -1 until getThemeResId resolves it.
	 */
	private int themeResId = -1;
	private RingtoneDatabase storage;
	private boolean updatesLocked = false;
}
