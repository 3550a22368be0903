/*
 * Static file, storage and network helpers for a ringtone and theme music app. Track files are
 * found by building a path from track and artist names under the theme or download directory, then
 * probing candidate extensions against minimum file sizes. Each theme is a subdirectory with a
 * four-line config file and an optional free-text desc file. loadThemeList walks those
 * subdirectories and uses loadThemeItem, which reads the config through readPathFile and resolves
 * three ring names against the ring storage. Other helpers set ringtones, fill the ring box, copy
 * files and map extensions to numeric format codes.
 */
package com.pelrorel.hmusic.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.media.ThemeWrapper;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.widget.MessageToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MusicFileUtils {
    /**
     * Matches 5 to 15 digits with no leading zero: 10000 matches, 01234 does not.
     */
    public static final Pattern idPattern = Pattern
            .compile("[1-9][0-9]{4,14}");
    /**
     * Name of the per-theme four-line file. readPathFile reads it and writePathFile writes it, so
     * reassigning this changes both.
     */
    public static String configFileName = "config";
    /**
     * Name of the per-theme description file. writeDescFile and readDescFile both use it.
     */
    public static String descFileName = "desc";

    /**
     * Block size times free blocks gives bytes. Two integer divisions by 1024 truncate to whole
     * megabytes, so 1.9 MB free reports 1. Returns 0 when external storage isn't mounted.
     */
    public static long getAvailableSpaceMb() {
        long availSpace = 0;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            final StatFs stat = new StatFs(Environment
                    .getExternalStorageDirectory().getPath());
            // Both factors are widened to long before multiplying, so a large card can't overflow
            // int.
            availSpace = (long) stat.getBlockSize()
                    * (long) stat.getAvailableBlocks();
            availSpace /= 1024;
            availSpace /= 1024;
        }
        return availSpace;
    }

    /**
     * Picks the unit by threshold, with two decimals above bytes. 99 gives "99B", 500 gives
     * "0.49KB", and 150000 (not below 102400) gives "0.14MB". The thresholds are 100 bytes, 100 KB
     * and 100 MB.
     */
    public static String formatFileSize(int size) {
        String str;
        if (size < 100) {
            str = String.format("%dB", new Object[] { Integer.valueOf(size) });
        } else if (size < 102400) {
            str = String.format("%.2fKB",
                    new Object[] { Float.valueOf(size / 1024.0F) });
        } else if (size < 104857600) {
            str = String.format("%.2fMB", new Object[] { Float
                    .valueOf(size / 1024.0F / 1024.0F) });
        } else {
            str = String.format("%.2fGB", new Object[] { Float
                    .valueOf(size / 1024.0F / 1024.0F / 1024.0F) });
        }
        return str;
    }

    /**
     * Returns the text after the first start up to the next end. The result is null when source is
     * null, start or end is missing, or nothing lies between them, since k must be positive.
     * "a[b]c" with "[" and "]" gives "b"; "a[]c" gives null.
     */
    public static String extractBetween(String source,
            String start, String end) {
        String str = null;
        if (source != null) {
            int i = source.indexOf(start);
            if (i != -1) {
                int j = start.length();
                String str2 = source.substring(i + j);
                int k = str2.indexOf(end);
                if (k > 0) {
                    str = str2.substring(0, k);
                }
            }
        }
        return str;
    }

    /**
     * Builds themeDir/themeName/[artist - ]track.ext, with ext defaulting to .mp3 when null or
     * empty. Theme "S", artist "A", track "T" and ".aac" give themeDir/S/A - T.aac; a missing
     * artist gives themeDir/S/T.aac.
     */
    public static String buildTrackPath(String themeName,
            String trackName, String artistName, String ext) {
        String path;
        if (ext == null || TextUtils.isEmpty(ext)) {
            ext = ".mp3";
        }

        if (artistName == null || TextUtils.isEmpty(artistName)) {
            path = String.format("%s/%s/%s%s", StoragePaths.themeDir, themeName, trackName, ext);
        } else {
            path = String.format("%s/%s/%s - %s%s", StoragePaths.themeDir, themeName, artistName, trackName,
                    ext);
        }
        return path;
    }

    /**
     * Uses the same naming under the download directory. isComplete inserts the (全曲) marker right
     * after the first name, so with an artist it follows the artist: artist "A", track "T", ".mp3"
     * gives downloadDir/A(全曲) - T.mp3.
     */
    public static String buildFullTrackPath(String trackName,
            String artistName, String ext, boolean isComplete) {
        String str;
        if (ext == null || TextUtils.isEmpty(ext)) {
            ext = ".mp3";
        }
        if (artistName == null || TextUtils.isEmpty(artistName)) {
            if (isComplete) {
                str = String.format("%s/%s(全曲)%s",
                        new Object[] { StoragePaths.downloadDir, trackName, ext });
            } else {
                str = String.format("%s/%s%s", new Object[] {
                        StoragePaths.downloadDir, trackName, ext });
            }
        } else {
            if (isComplete) {
                str = String.format("%s/%s(全曲) - %s%s", new Object[] {
                        StoragePaths.downloadDir, artistName, trackName, ext });
            } else {
                str = String.format("%s/%s - %s%s", new Object[] {
                        StoragePaths.downloadDir, artistName, trackName, ext });
            }
        }
        return str;
    }

    /**
     * Scans every descendant element of des in document order. It returns the node value of the
     * first child of the first element whose tag equals expected, ignoring case. The first match
     * ends the search even if it has no child, in which case defaultValue comes back, as it does
     * when nothing matches.
     */
    public static String getElementText(Element des, String expected,
            String defaultValue) {
        String value = defaultValue;
        NodeList nl = des.getElementsByTagName("*");
        if (null != nl) {
            int size = nl.getLength();
            for (int j = 0; j < size; j++) {
                Node node = nl.item(j);
                if (node.getNodeName().equalsIgnoreCase(expected)) {
                    Element e = (Element) node;
                    if (e.getFirstChild() != null)
                        value = e.getFirstChild().getNodeValue();
                    return value;
                }
            }
        }
        return value;
    }

    /**
     * Always delegates to PlayerManager.setRingtone first. Only when bit 0x20 of fileType is set
     * does it go on: it builds the external media URI for audioId, resolves it back to a
     * RingWrapper, stores that ring's path and URI in AppCore, shows the success toast and
     * broadcasts SET_RINGTONE_SUCCESS. Without the bit, localUri stays null and nothing else runs.
     */
    public static void setAsRingtone(Activity atv, int fileType,
            long audioId) {
        Uri localUri = null;
        PlayerManager.setRingtone(atv, audioId, fileType);
        // fileType 0x21 masks to 0x20 (32) and proceeds; 0x01 masks to 0 and skips.
        if ((fileType & 0x20) == 32) {
            // set as ring
            localUri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
            if (localUri == null) {
                MessageToast.makeText(atv, atv.getString(AppCore.stringIdOf("playback_setringtone_failed")),
                        0).show();
                return;
            }
        }  

        if (localUri != null) {
            RingWrapper ring = PlayerManager.getRingFromUri(atv, localUri);
            if (ring != null) {
                AppCore.setCurrentRingtonePath(ring.filePath);
                AppCore.setSharedUri(localUri);
                MessageToast.makeText(
                        atv,
                        atv.getString(AppCore.stringIdOf("playback_setringtone_success")),
                        0).show();
                // The broadcast goes out only after the URI resolved to a ring and AppCore was
                // updated.
                Intent itn = new Intent();
                itn.setAction("com.pelrorel.hmusic.SET_RINGTONE_SUCCESS");
                atv.sendBroadcast(itn);
            } else {
                MessageToast.makeText(atv, atv.getString(AppCore.stringIdOf("playback_setringtone_failed")), Toast.LENGTH_SHORT).show();               
            }
        }
    }

    /**
     * Without mounted external storage it only logs. Otherwise a ring already in the box gets the
     * already-added toast, a successful addRing gets the added toast, and a false return from
     * addRing gets the box-full message.
     */
    public static void addToRingBox(Activity activity, RingWrapper localRing) {
        if (!Environment.getExternalStorageState().equals("mounted"))
            Log.i("addToRingBox", "SD card not present.");
        else {
            RingBoxManager rbm = RingBoxManager.getInstance(activity);
            if (rbm.containsRing(localRing))
                MessageToast.makeText(activity, "铃声\""+ localRing.title + "\"已添加", Toast.LENGTH_LONG).show();
            else if(rbm.addRing(localRing))
                MessageToast.makeText(activity, "铃声\""+ localRing.title+ "\"添加成功", Toast.LENGTH_LONG).show();
            else
                MessageToast.makeText(activity, "铃声盒已满", Toast.LENGTH_LONG).show();
            return;
        }
    }
    
    /**
     * Appends to list one ThemeWrapper for each subdirectory of themeDir that loadThemeItem
     * accepts. Plain files and rejected directories are skipped. A missing or unreadable themeDir
     * makes listFiles return null and leaves list unchanged.
     */
    public static void loadThemeList(ArrayList<ThemeWrapper> list) {
        File file = new File(StoragePaths.themeDir);
        File[] childFiles = file.listFiles();
        if (childFiles != null) {
            int length = childFiles.length;
            for (int i = 0; i < length; i++) {
                File child = childFiles[i];
                if (child.isDirectory()) {
                    String path = child.getAbsolutePath();
                    // The theme name is the part after the last slash of the absolute path, which
                    // is the directory's own name.
                    int pos = path.lastIndexOf("/");
                    if (pos != -1) {
                        String name = path.substring(pos + 1);
                        if (name != null) {
                            if (AppCore.debugMode)
                                Log.i("Helper", "getThemeQueue name = " + name);
                            ThemeWrapper theme = loadThemeItem(name);
                            if (theme != null)
                                list.add(theme);
                        }
                    }
                }
            }
        }
    }

    public static ThemeWrapper loadThemeItem(String name) {
        ThemeWrapper theme = null;
        String path = StoragePaths.themeDir + "/" + name;

        ArrayList<String> readList = new ArrayList<String>();
        readPathFile(path, readList);
        int readCount = readList.size();
        if (readCount >= 4) {
            theme = new ThemeWrapper();
            theme.primaryName = name;
            theme.tertiaryName = readList.get(0);
            
            RingDataProvider provider = AppCore.getInstance().getStorage();
            RingWrapper ringtone = provider.getRingByName(readList.get(1));
            if( ringtone == null){
                return null;
            }
            theme.ringtone = ringtone;
            RingWrapper notification = provider.getRingByName(readList.get(2));
            if( notification == null){
                return null;
            }
            theme.notification = notification;
            RingWrapper alarm = provider.getRingByName(readList.get(3));
            if( alarm == null){
                return null;
            }
            theme.alarm = alarm;
            theme.secondaryName = readDescFile(path);
        }
        return theme;
    }

    /**
     * True only for an existing file with nonzero length. A null path or any exception gives
     * false.
     */
    public static boolean fileExists(String path) {
        boolean isExists = false;
        if (path != null) {
            try {
                File f = new File(path);
                if (f.exists() && f.length() != 0)
                    isExists = true;
            } catch (Exception e) {
                // Do nothing
            }
        }
        return isExists;
    }

    /**
     * 复制单个文件
     * 
     * @param srcPath
     *            String 原文件路径
     * @param destPath
     *            String 复制后路径
     * @return boolean
     */
    public static boolean copyFile(String srcPath, String destPath) {
        // Copies in 100 KB chunks into a destination that is created or truncated. Any exception
        // is printed and reported as false.
        try {
            FileInputStream is = new FileInputStream(new File(srcPath));
            FileOutputStream fos = new FileOutputStream(new File(destPath));

            int length;
            byte[] buffer = new byte[1024 * 100];

            // read returns -1 at end of file, and each pass writes only the bytes actually read.
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();

            is.close();
            fos.close();
            return true;

        } catch (Exception e) {
            System.out.println("文件复制失败原因如下：" + e);
        }
        return false;
    }

    /**
     * Copies srcPath from offset to its end into destPath at the same positions, leaving
     * destPath's other bytes as they were. With offset 1000 and a 5000-byte source, source bytes
     * 1000 to 4999 land at destination positions 1000 to 4999. If the source has nothing past
     * offset, the loop never runs and destPath is never opened.
     */
    public static boolean copyFileFromOffset(String srcPath,
            String destPath, int offset) {
        try {
            RandomAccessFile fis = new RandomAccessFile(srcPath, "r");
            int intFrom = offset;

            fis.seek(offset);

            byte[] buffer = new byte[1024 * 10];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                // destPath is reopened in rws mode, which writes synchronously, for every 10 KB
                // chunk. intFrom advances by each chunk's length so the chunks land back to back.
                RandomAccessFile fos = new RandomAccessFile(destPath, "rws");
                fos.seek(intFrom);
                fos.write(buffer, 0, length);
                intFrom = intFrom + length;

                fos.close();
            }
            fis.close();
            return true;
        } catch (Exception e) {
            System.out.println("文件复制失败原因如下：" + e);
        }
        return false;
    }

    /**
     * Writes the first four list entries, one per line, over path/config. A null path, a null list
     * or fewer than four entries returns false before anything is written.
     */
    public static boolean writePathFile(String path, ArrayList<String> list) {
        if (path == null || list == null || list.size() < 4) {
            Log.i("Helper", "writePathFromFile filePath = "
                    + path);
            return false;
        }

        String filePath = path + "/" + configFileName;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(filePath);
            // Only entries 0 to 3 are written, matching the four lines loadThemeItem requires;
            // extra entries are dropped.
            for (int i = 0; i < 4; i++) {
                out.write((list.get(i) + "\n").getBytes());
            }
            out.close();
        } catch (FileNotFoundException e) {
            Log.e("Helper", "writePathFromFile FileNotFoundException e = "
                    + e.getLocalizedMessage());
        } catch (IOException io) {
            Log.e("Helper", "writePathFromFile IOException io = "
                    + io.getLocalizedMessage());
        } catch (Exception ep) {
            Log.e("Helper", "writePathFromFile Exception e"
                    + ep.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Appends each line of path/config to readList without clearing it first. A null path or
     * missing file leaves readList untouched, and a read error keeps the lines added before it.
     */
    private static void readPathFile(String filePath,
            ArrayList<String> readList) {
        if (filePath == null) {
            Log.e("Helper", "readPathFromFile filePath = null");
            return;
        }

        filePath = filePath + "/" + configFileName;
        File readFile = new File(filePath);
        if (!readFile.exists()) {
            Log.e("Helper", "readPathFromFile myfile is not exists");
            return;
        }

        FileInputStream inputStream = null;
        BufferedReader in = null;

        try {
            inputStream = new FileInputStream(filePath);
            in = new BufferedReader(new InputStreamReader(inputStream));

            String lineStr = new String();

            while ((lineStr = in.readLine()) != null) {
                readList.add(lineStr);
            }
            in.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            Log.e("Helper", "readPathFromFile FileNotFoundException e = "
                    + e.getLocalizedMessage());
        } catch (IOException io) {
            Log.e("Helper", "readPathFromFile IOException io = "
                    + io.getLocalizedMessage());
        } catch (Exception ep) {
            Log.e("Helper", "readPathFromFile Exception e = "
                    + ep.getLocalizedMessage());
        }
    }

    /**
     * Returns the length in bytes, or 0 for a null path, a missing file or any exception. The find
     * methods compare this value with their size floors.
     */
    public static long fileLength(String path) {
        long availSpace = 0l;
        if (path != null) {
            try {
                File f = new File(path);
                if (f.exists())
                    availSpace = f.length();
            } catch (Exception e) {
                // Do nothing
            }
        }
        return availSpace;
    }

    /**
     * Reverses getFormatCode for codes 1 to 8; any other code, including 0, maps to .mp3.
     */
    public static String getExtensionByCode(int formatCode) {
        String extension;
        switch (formatCode) {
        case 1:
            extension = ".mp3";
            break;
        case 2:
            extension = ".m4a";
            break;
        case 3:
            extension = ".aac";
            break;
        case 4:
            extension = ".wma";
            break;
        case 5:
            extension = ".mid";
            break;
        case 6:
            extension = ".amr";
            break;
        case 7:
            extension = ".ape";
            break;
        case 8:
            extension = ".flc";
            break;
        default:
            extension = ".mp3";
            break;
        }
        return extension;
    }

    /**
     * Probes the theme directory. The .mp3 must exceed 5120 bytes, or else the .aac must exceed
     * 1024; otherwise the result is null. A 4000-byte .mp3 beside a 2000-byte .aac returns the
     * .aac path. A missing file has length 0 and always fails.
     */
    public static String findPlayablePath(String themeName, String trackName,
            String artistName) {
        int defaultMinSize = 5 * 1024;
        String path = MusicFileUtils.buildTrackPath(themeName,
                trackName, artistName, ".mp3");
        if (fileLength(path) > defaultMinSize)
            return path;
        path = MusicFileUtils.buildTrackPath(themeName, trackName,
                artistName, ".aac");
        if (fileLength(path) > 1 * 1024) {
            return path;
        }
        return null;
    }

    /**
     * Probes the download directory using names without the full-track marker, in the order mp3
     * (over 3 KB), then aac, then m4a (each over 1 KB).
     */
    public static String findPathWithFallback(String trackName,
            String artistName) {
        String path;
        int defaultMinSize = 3 * 1024;
        path = buildFullTrackPath(trackName, artistName, ".mp3", false);
        if (fileLength(path) > defaultMinSize)
            return path;

        path = buildFullTrackPath(trackName, artistName, ".aac", false);
        if (fileLength(path) > 1 * 1024)
            return path;

        path = buildFullTrackPath(trackName, artistName, ".m4a", false);
        if (fileLength(path) > 1 * 1024)
            return path;

        return null;
    }

    /**
     * Full-track variant: the names carry the (全曲) marker and the floors are higher. The .mp3 must
     * exceed 25600 bytes, and the .aac or .m4a must exceed 5120 bytes.
     */
    public static String findFullTrackPath(String trackName, String artistName) {
        String path;

        int defaultMinSize = 25 * 1024;
        path = buildFullTrackPath(trackName, artistName, ".mp3", true);
        if (fileLength(path) > defaultMinSize) {
            return path;
        }

        path = buildFullTrackPath(trackName, artistName, ".aac", true);
        if (fileLength(path) > 5 * 1024)
            return path;

        path = buildFullTrackPath(trackName, artistName, ".m4a", true);
        if (fileLength(path) > 5 * 1024)
            return path;

        return null;
    }

    /**
     * Builds the download path without the full-track marker for a caller-chosen extension. It
     * doesn't check that the file exists.
     */
    public static String buildTrackPathNoFallback(String trackName,
            String artistName, String ext) {
        return buildFullTrackPath(trackName, artistName, ext, false);
    }

    /**
     * Maps an extension including its dot to a code, ignoring case. .mid and .midi both give 5.
     * Anything else gives 0, including an extension without the dot. A null argument throws.
     */
    public static int getFormatCode(String extension) {
        if (extension.equalsIgnoreCase(".mp3")) {
            return 1;
        } else if (extension.equalsIgnoreCase(".m4a")) {
            return 2;
        } else if (extension.equalsIgnoreCase(".aac")) {
            return 3;
        } else if (extension.equalsIgnoreCase(".wma")) {
            return 4;
        } else if (extension.equalsIgnoreCase(".mid")
                || extension.equalsIgnoreCase(".midi")) {
            return 5;
        } else if (extension.equalsIgnoreCase(".amr")) {
            return 6;
        } else if (extension.equalsIgnoreCase(".ape")) {
            return 7;
        } else if (extension.equalsIgnoreCase(".flc")) {
            return 8;
        } else {
            return 0;
        }
    }

    /**
     * Cuts everything from the last '?' onward, then takes the text from the last '.' in lower
     * case. Unknown extensions become .mp3, and a name with no dot gives "". "song.M4A?x=1" gives
     * ".m4a"; "clip.ogg" gives ".mp3".
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null)
            return "";
        String extension;
        int k = fileName.lastIndexOf("?");
        if (k != -1)
            fileName = fileName.substring(0, k);
        k = fileName.lastIndexOf(".");
        if (k != -1) {
            extension = fileName.substring(k).toLowerCase();
            if (getFormatCode(extension) == 0)
                extension = ".mp3";
        } else
            extension = "";
        return extension;
    }

    /**
     * A string containing a dot is read as hundredths: "3.5" gives 350, and "1.239" goes through
     * BigDecimal to 123.9, which intValue truncates to 123. A string without a dot is parsed as
     * is, so "12" gives 12. A null or empty string gives -1, and malformed text throws
     * NumberFormatException.
     */
    public static int parseCentiValue(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return -1;
        }
        if (str.contains(".")) {
            return BigDecimal.valueOf(Double.parseDouble(str)).movePointRight(2).intValue();
        }
        return Integer.parseInt(str);
    }

    /**
     * Deletes only the regular files directly inside path; subdirectories and their contents stay.
     */
    public static void clearFiles(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File tmp : files) {
                if (tmp.isFile()) {
                    tmp.delete();
                }
            }
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }

    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals("mounted"))
            return true;
        else
            return false;
    }

    /**
     * Replaces path/desc with desc encoded in the platform default charset. A null path or null
     * desc returns false without writing.
     */
    public static boolean writeDescFile(String path, String desc) {
        if (path == null || desc == null) {
            Log.i("Helper", "writeDescToFile filePath = " + path + " desc = "
                    + desc);
            return false;
        }

        String filePath = path + "/" + descFileName;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(filePath);
            out.write(desc.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            Log.e("Helper", "writeDescToFile FileNotFoundException e = "
                    + e.getLocalizedMessage());
        } catch (IOException io) {
            Log.e("Helper", "writeDescToFile IOException io = "
                    + io.getLocalizedMessage());
        } catch (Exception ep) {
            Log.e("Helper", "writeDescToFile Exception e"
                    + ep.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Returns the whole desc file with every line, the last one included, ending in "\n", so a
     * one-line file "Hi" gives "Hi\n". A null path, a missing file or a read error gives null,
     * because desc is assigned only after the loop finishes.
     */
    private static String readDescFile(String filePath) {
        String desc = null;
        if (filePath == null) {
            Log.e("Helper", "readDescFromFile filePath = null");
            return desc;
        }

        filePath = filePath + "/" + MusicFileUtils.descFileName;
        File readFile = new File(filePath);
        if (!readFile.exists()) {
            Log.e("Helper", "readPathFromFile myfile is not exists");
            return desc;
        }

        FileInputStream inputStream = null;
        BufferedReader in = null;

        try {
            inputStream = new FileInputStream(filePath);
            in = new BufferedReader(new InputStreamReader(inputStream));

            String lineStr = new String();

            String content = "";
            while ((lineStr = in.readLine()) != null) {
                content += lineStr + "\n";
            }

            in.close();
            inputStream.close();
            desc = content;
        } catch (FileNotFoundException e) {
            Log.e("Helper", "readPathFromFile FileNotFoundException e = "
                    + e.getLocalizedMessage());
        } catch (IOException io) {
            Log.e("Helper", "readPathFromFile IOException io = "
                    + io.getLocalizedMessage());
        } catch (Exception ep) {
            Log.e("Helper",
                    "readPathFromFile Exception e = " + ep.getLocalizedMessage());
        }

        return desc;
    }

    public static boolean isStorageLow() {
        // getAvailableSpaceMb returns 0 when storage isn't mounted, so unmounted storage also
        // counts as low.
        return getAvailableSpaceMb() < 5;
    }

    /**
     * Scans the app's loaded themes in a straight line for an exact, case-sensitive primary-name
     * match, skipping null entries and null names.
     */
    public static boolean isInQueue(String name) {
        boolean isEqual = false;
        AppCore app = AppCore.getInstance();
        ArrayList<ThemeWrapper> list = app.themes;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            ThemeWrapper theme = list.get(i);
            if (theme != null && theme.primaryName != null
                    && theme.primaryName.equals(name)) {
                isEqual = true;
                break;
            }
        }
        return isEqual;
    }

    /**
     * Empties the theme directory of its files first, since File.delete fails on a directory that
     * isn't empty, and then removes the directory.
     */
    public static void deleteTheme(String name) {
        String path = StoragePaths.themeDir + "/" + name;
        MusicFileUtils.clearFiles(path);
        File parent = new File(path);
        try {
            parent.delete();
        } catch (Exception e) {
            if (AppCore.debugMode)
                e.printStackTrace();
        }
    }

    public static void noop() {
    }

    /**
     * True while the active network is connected or still connecting. A missing connectivity
     * service or no active network gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppCore
                .getApplication().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo active = cm.getActiveNetworkInfo();
            if (active == null) {
                return false;
            } else {
                return active.isConnectedOrConnecting();
            }
        }
    }
    /**
     * Stricter than isNetworkAvailable: a network that is only connecting gives false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppCore.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } 
        
        NetworkInfo localNetworkInfo = cm.getActiveNetworkInfo();
        if (localNetworkInfo == null) {
            return false;
        } 
        return localNetworkInfo.isConnected();
    }

}
