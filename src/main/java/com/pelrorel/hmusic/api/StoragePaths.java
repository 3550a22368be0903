/*
 * Holds the app's storage locations as static strings, all null until init runs, so init must be
 * called before any of them is read. init derives the paths from the internal cache and files
 * folders and a MemeMusic folder on external storage, creates those folders, and records the
 * first-use flag in SharedPreferences.
 */
package com.pelrorel.hmusic.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pelrorel.hmusic.util.DebugLog;

import java.io.File;

public final class StoragePaths
{
  public static String cacheDir = null;
  public static String imageDir = null;
  public static String cacheMusicDir = null;
  public static String cacheFile = null;
  public static String cacheFile2 = null;
  public static String downloadDir = null;
  public static String musicDir = null;
  public static String themeDir = null;
  public static boolean isFirstUsed = true;

  public static void init(Context context)
  {
    cacheDir = context.getCacheDir().getAbsolutePath();
    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MemeMusic";
    String filesCacheDir = context.getFilesDir().getAbsolutePath() + "/.musiccache";
    imageDir = baseDir + "/.image";
    cacheMusicDir = baseDir + "/.musiccache";
    cacheFile = cacheMusicDir + "/cache.mp3";
    cacheFile2 = cacheMusicDir + "/cache2.mp3";
    downloadDir = baseDir + "/download";
    musicDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/music";
    themeDir = baseDir + "/theme";
    try
    {
      // mkdir and mkdirs report failure by returning false, not by throwing; if createNewFile
      // throws, the catch logs it and init goes on.
      new File(filesCacheDir).mkdir();
      new File(imageDir).mkdirs();
      new File(cacheMusicDir).mkdirs();
      new File(downloadDir).mkdirs();
      new File(themeDir).mkdirs();
      // An empty .nomedia file keeps Android's media scanner out of the image and music cache
      // folders.
      new File(imageDir + "/.nomedia").createNewFile();
      new File(cacheMusicDir + "/.nomedia").createNewFile();
    }
    catch (Exception e)
    {
      DebugLog.logError("EveSetting", "create directory failed," + e.getLocalizedMessage());
    }
    // The stored value wins and the field's current value is only the default, so on a first run
    // with the field untouched, true is stored.
    isFirstUsed = context.getSharedPreferences("KaolaMusic", 0).getBoolean("IsFirstUsed", isFirstUsed);
    SharedPreferences.Editor editor = context.getSharedPreferences("KaolaMusic", 0).edit();
    editor.putBoolean("IsFirstUsed", isFirstUsed);
    editor.commit();
  }
}
