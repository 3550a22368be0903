/*
 * Holds one song, local or online, as a mutable record and moves it between several forms: rows of
 * the app's song table read by column name, MediaStore audio rows read by position, Android
 * Parcels, and ContentValues for writing back. Online songs come from a category entry or a
 * download job with onlineFlag set to 1, and resolveFilePath can later look for a local file for
 * them. A sort key is built by joining the targets of the tokens PinyinManager returns for the
 * title, and SORT_KEY_COMPARATOR orders songs by that key using the collator set in the static
 * block.
 */
package com.pelrorel.hmusic.media;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.util.BitmapLruCache;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PinyinManager;
import com.pelrorel.hmusic.util.PinyinToken;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Parcelable through writeToParcel and CREATOR, whose reads must follow the exact order of the
 * writes.
 */
public class RingWrapper implements Parcelable{
    /**
     * 默认列名
     */
    public static final String[] COLUMNS = new String[]{
            "_id",
            "mediastore_id",
            "title",
            "artist",
            "duration",
            "file",
            "folder",
            "url",
            "sort_key",
            "date_add",
            "date_played",
            "bookmark",
            "favorite",
            "mime_type",
            "onlineflag",
            "online_songid"
    };
    /**
     * 默认主关键字
     */
    public static final String ID_COLUMNS [] =new String[]{
        "_id"
    };
    /**
     * 歌曲资源文件默认列名
     */
    public static final String[] AUDIO_COLUMNS = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.TRACK,MediaStore.Audio.Media.MIME_TYPE
    }; 
    private static BitmapLruCache sPreferences = AppCore.getBitmapCache(); 
    
    
    private static HashSet sIdSet = new HashSet();
    
    /**
     * 歌曲的唯一ID
     */
    public long rowId = -1L;    
    /**
     * Of the defaults from here to skipCount, visible, pendingState, pendingCount, extension and
     * hidden travel through a Parcel, while locked, sourceIndex, playCount and skipCount do not.
     */
    public boolean visible = true;
    public boolean locked;
    public int pendingState = 0;
    public int pendingCount = 0;
    public String extension = ".mp3";
    public int sourceIndex = -1;
    public boolean hidden = false;
    public int playCount = 0;
    public int skipCount = 0;
    /**
     * 媒体库ID
     */
    public long mediaStoreId;
    /**
     * 歌曲名
     */
    public String title;
    /**
     * 歌手
     */
    public String artist;
    /**
     * 专辑
     */
    public String album;
    /**
     * 时长
     */
    public long duration;
    /**
     * 歌曲全路径
     */
    public String filePath;
    /**
     * Parent directory of filePath; loadFromMediaCursor sets it to the text before the last '/',
     * or "" when there is none.
     */
    public String folderPath;
    public String url;
    /**
     * Upper-cased token text built by buildSortKey or loadFromMediaCursor; SortKeyComparator
     * orders by it and toString starts with it.
     */
    public String sortKey;
    /**
     * loadFromMediaCursor sets this to the import time in milliseconds, not to any MediaStore
     * date.
     */
    public long dateAdded;
    public long datePlayed;
    public long bookmark;
    public int favorite;
    public String mimeType;
    
    /**
     * onlineExtra through extraCount go only into a Parcel; no cursor or ContentValues method
     * touches them, and extraState is not parcelled at all.
     */
    public String onlineExtra;    
    public boolean inLibrary;
    public long extraLong;
    public int extraInt;
    public boolean extraFlag;
    public String extraText;
    public int extraCount;
    public int extraState;
    public boolean selected;
    /**
     * 1 marks an online song; resolveFilePath, isLocal and isOnlineFlagged all test for exactly 1,
     * and both online constructors set it.
     */
    public int onlineFlag;
    public String onlineSongId;
    public boolean flagged;
    /**
     * albumName, artistId and track are filled from the entry's or job's opMusicId, localRingKey
     * and musicProvider, and are kept in a Parcel but not in the song table.
     */
    public String albumName;
    public String artistId;
    public int track;
    /**
     * Bytes of an online song to buffer before it first plays; 0 until the playback service sets it.
     */
    public int trackNumber;
    /**
     * Object attached by the caller; it is never written to a Parcel or ContentValues.
     */
    private Object tag;
    
    /**
     * 在线歌曲查找本地文件路径
     * @return
     */
    public final boolean resolveFilePath(){
        // Local songs need no lookup, so the result starts true and only an online song whose file
        // is not found turns it false.
        boolean flag = true;
        if(onlineFlag == 1){
            // On a hit filePath is overwritten; on a miss filePath keeps its previous value.
            String str = MusicFileUtils.findPathWithFallback(title, artist);
            if(str != null)
            {
                filePath = str;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }
    
    /**
     * Local songs, as resolveFilePath treats them: any onlineFlag other than 1.
     */
    public final boolean isLocal(){
        return onlineFlag != 1;
    }

    public final boolean isOnlineFlagged(){
        // A locked local song still gives false; both conditions are needed.
        return onlineFlag == 1 && locked;
    }
    /**
     * 歌曲信息载入内存
     * @param cursor
     */
    public final void readFromCursor(Cursor cursor){
        // Reads by column name, so column order is free, but the cursor is expected to hold every
        // name in COLUMNS; album, albumName, artistId, track and the parcel-only fields keep what
        // they held before.
        rowId = cursor.getLong(cursor.getColumnIndex( "_id" ));
        mediaStoreId = cursor.getLong(cursor.getColumnIndex( "mediastore_id" ));
        title = cursor.getString(cursor.getColumnIndex( "title" ));
        artist = cursor.getString(cursor.getColumnIndex( "artist" ));
        duration = cursor.getLong(cursor.getColumnIndex( "duration" ));
        filePath = cursor.getString(cursor.getColumnIndex( "file" ));
        folderPath = cursor.getString(cursor.getColumnIndex( "folder" ));
        url = cursor.getString(cursor.getColumnIndex( "url" ));
        sortKey = cursor.getString(cursor.getColumnIndex( "sort_key" ));
        dateAdded = cursor.getLong(cursor.getColumnIndex( "date_add" ));
        datePlayed = cursor.getLong(cursor.getColumnIndex( "date_played" ));
        bookmark = cursor.getLong(cursor.getColumnIndex( "bookmark" ));
        favorite = cursor.getInt(cursor.getColumnIndex( "favorite" ));
        mimeType = cursor.getString(cursor.getColumnIndex( "mime_type" ));
        onlineFlag = cursor.getInt(cursor.getColumnIndex( "onlineflag" ));
        onlineSongId = cursor.getString(cursor.getColumnIndex( "online_songid" ));
    }
    
    /**
     * Leaves the field defaults (rowId -1, visible true, extension ".mp3"); RingWrapperCreator
     * starts from this.
     */
    public RingWrapper(){
    	
    	
    }
    /**
     * Online song from a category entry: rowId and onlineSongId both come from the song id, and
     * duration, path, folder, url and the library and selection flags are reset.
     */
    public RingWrapper( EveCategoryEntry eveCategoryEntry ){
    	onlineFlag = 1;
		rowId = Long.parseLong( eveCategoryEntry.getSongId() );
		onlineSongId = eveCategoryEntry.getSongId();
		title = eveCategoryEntry.getTitle();
		artist = eveCategoryEntry.artist;
		album = eveCategoryEntry.album;
		albumName = eveCategoryEntry.opMusicId;
	    artistId = eveCategoryEntry.localRingKey;
		track = eveCategoryEntry.musicProvider;
		hidden = eveCategoryEntry.hidden;
		flagged = eveCategoryEntry.flagged;
		duration = 0L;
		filePath = null;
		folderPath = null;
		url = null;
		inLibrary = false;
		selected = false;
    }
    /**
     * Unlike the entry constructor, this keeps the job's destination file and stream URL and
     * leaves album unset.
     */
    public RingWrapper( DownloadJob downloadJob ){    	
    	onlineFlag = 1;
		// Parsed with Long.parseLong, so the id must be a decimal number in long range, or
		// NumberFormatException is thrown.
		rowId = Long.parseLong( downloadJob.songId );
		onlineSongId = downloadJob.songId;
		title = downloadJob.groupName;
		artist = downloadJob.ringId;
		albumName = downloadJob.opMusicId;
	    artistId = downloadJob.localRingKey;
		track = downloadJob.musicProvider;
		hidden = downloadJob.isTheme;
		duration = 0L;
		filePath = downloadJob.destinationFile;
		folderPath = null;
		url = downloadJob.ringStreamUrl;
		inLibrary = false;
		selected = false;
    }
    /**
     * 从parcel中读取数据加载到内存
     * @param parcel
     */
    public final void readFromParcel(Parcel parcel)
    {
        // Must read in the same order writeToParcel writes; RingWrapperCreator repeats this
        // sequence, so all three change together.
        rowId = parcel.readLong();
        mediaStoreId = parcel.readLong();
        filePath = parcel.readString();
        folderPath = parcel.readString();
        url = parcel.readString();
        sortKey = parcel.readString();
        dateAdded = parcel.readLong();
        title = parcel.readString();
        artist = parcel.readString();
        duration = parcel.readLong();
        datePlayed = parcel.readLong();
        bookmark = parcel.readLong();
        favorite = parcel.readInt();
        mimeType = parcel.readString();
        onlineFlag = parcel.readInt();
        onlineSongId = parcel.readString();
        onlineExtra = parcel.readString();
        // Booleans are stored as int 1 or 0; any other value reads back as false.
        inLibrary = parcel.readInt() == 1;
        extraLong = parcel.readLong();
        extraInt = parcel.readInt();
        extraFlag = parcel.readInt() == 1;
        extraText = parcel.readString();
        extraCount = parcel.readInt();
        visible = parcel.readInt() == 1;
        pendingState = parcel.readInt();
        pendingCount = parcel.readInt();
        extension = parcel.readString();
        albumName = parcel.readString();
        artistId = parcel.readString();
        track = parcel.readInt();
        hidden = parcel.readInt() == 1;
        flagged = parcel.readInt() == 1;
    }
    public final void setTag(Object obj)
    {
        tag = obj;
    }
    
    public final void buildSortKey()
    {
        // Joins each token's target, then upper-cases the result; tokens with targets "ni" and
        // "hao" give "NIHAO". Upper case matters because SortKeyComparator checks whether the
        // first char lies in 'A'..'Z'.
        ArrayList arraylist = PinyinManager.create().load(title);
        // Reset first because the loop appends to sortKey, so a second call would otherwise extend
        // the old key.
        sortKey = "";
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            PinyinToken pinyintoken = (PinyinToken)iterator.next();
            sortKey = (new StringBuilder(String.valueOf(sortKey))).append(pinyintoken.target).toString();
        }

        sortKey = sortKey.toUpperCase();
    }
    /**
     * 从媒体库游标载入歌曲信息
     * @param cursor
     */
    public final void loadFromMediaCursor(Cursor cursor)
    {
        // Reads by position, so the cursor must be queried with AUDIO_COLUMNS in its order: 0 id,
        // 1 data path, 2 title, 4 artist, 7 duration, 9 MIME type; album, album id, artist id and
        // track are fetched but not read.
        mediaStoreId = cursor.getLong(0);
        filePath = cursor.getString(1);
        // filePath must be non-null here or lastIndexOf throws NullPointerException;
        // "/sdcard/Music/a.mp3" gives folder "/sdcard/Music".
        int i = filePath.lastIndexOf('/');
        if(i >= 0)
            folderPath = filePath.substring(0, i);
        else
            folderPath = "";
        title = cursor.getString(2);
        artist = cursor.getString(4);
        duration = cursor.getLong(7);
        mimeType = cursor.getString(9);
        // Builds the sort key the same way as buildSortKey.
        ArrayList arraylist = PinyinManager.create().load(title);
        sortKey = "";
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            PinyinToken pinyintoken = (PinyinToken)iterator.next();
            sortKey = (new StringBuilder(String.valueOf(sortKey))).append(pinyintoken.target).toString();
        }

        sortKey = sortKey.toUpperCase();
        // Stamps the current time and clears favorite; rowId keeps its value.
        dateAdded = System.currentTimeMillis();
        favorite = 0;
    }
    
    /**
     * 获取附加对象
     * @return
     */
    public final Object getTag()
    {
        return tag;
    }    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public String toString()
    {
        // Yields "SORTKEY title artist"; a null field prints as "null".
        return (new StringBuilder(String.valueOf(sortKey))).append(" ").append(title).append(" ").append(artist).toString();
    }   
    
    /**
     * 包装歌曲信息到Parcel
     * @param parcel
     * @param i
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // This order is the wire format; album, locked, sourceIndex, playCount, skipCount,
        // extraState, selected, trackNumber and tag are not written, so a copy gets their
        // defaults.
        parcel.writeLong(rowId);
        parcel.writeLong(mediaStoreId);
        parcel.writeString(filePath);
        parcel.writeString(folderPath);
        parcel.writeString(url);
        parcel.writeString(sortKey);
        parcel.writeLong(dateAdded);
        parcel.writeString(title);
        parcel.writeString(artist);
        parcel.writeLong(duration);
        parcel.writeLong(datePlayed);
        parcel.writeLong(bookmark);
        parcel.writeInt(favorite);
        parcel.writeString(mimeType);
        parcel.writeInt(onlineFlag);
        parcel.writeString(onlineSongId);
        parcel.writeString(onlineExtra);
        parcel.writeInt(inLibrary ? 1 : 0);
        parcel.writeLong(extraLong);
        parcel.writeInt(extraInt);
        parcel.writeInt(extraFlag ? 1 : 0);
        parcel.writeString(extraText);
        parcel.writeInt(extraCount);
        parcel.writeInt(visible ? 1 : 0);
        parcel.writeInt(pendingState);
        parcel.writeInt(pendingCount);
        parcel.writeString(extension);
        parcel.writeString(albumName);
        parcel.writeString(artistId);
        parcel.writeInt(track);
        parcel.writeInt(hidden ? 1 : 0);
        parcel.writeInt(flagged ? 1 : 0);
    }
    /**
     * 用来包装缓存传递的打包信息
     */
    public static final Parcelable.Creator CREATOR = new RingWrapperCreator();
    
    public final ContentValues toContentValues()
    {
        // Leaves out "_id", so rowId never reaches the table through these values.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put( "mediastore_id", Long.valueOf(mediaStoreId));
        contentvalues.put( "title", title);
        contentvalues.put( "artist", artist);
        contentvalues.put( "duration", Long.valueOf(duration));
        contentvalues.put( "file", filePath);
        contentvalues.put( "folder", folderPath);
        contentvalues.put( "url", url);
        contentvalues.put( "sort_key", sortKey);
        contentvalues.put( "date_add", Long.valueOf(dateAdded));
        contentvalues.put( "date_played", Long.valueOf(datePlayed));
        contentvalues.put( "bookmark", Long.valueOf(bookmark));
        contentvalues.put( "favorite", Integer.valueOf(favorite));
        contentvalues.put( "mime_type", mimeType);
        contentvalues.put( "onlineflag", Integer.valueOf(onlineFlag));
        contentvalues.put( "online_songid", onlineSongId);
        return contentvalues;
    }
    /**
     * 将歌曲信息写入ContentValues
     * @param contentvalues
     * @return
     */
    public final ContentValues fillContentValues(ContentValues contentvalues)
    {
        // Puts the same fifteen keys as toContentValues into the caller's values, replacing
        // existing entries; a null argument comes back as null with nothing written.
        if(contentvalues != null)
        {
            contentvalues.put( "mediastore_id", Long.valueOf(mediaStoreId));
            contentvalues.put( "title", title);
            contentvalues.put( "artist", artist);
            contentvalues.put( "duration", Long.valueOf(duration));
            contentvalues.put( "file", filePath);
            contentvalues.put( "folder", folderPath);
            contentvalues.put( "url", url);
            contentvalues.put( "sort_key", sortKey);
            contentvalues.put( "date_add", Long.valueOf(dateAdded));
            contentvalues.put( "date_played", Long.valueOf(datePlayed));
            contentvalues.put( "bookmark", Long.valueOf(bookmark));
            contentvalues.put( "favorite", Integer.valueOf(favorite));
            contentvalues.put( "mime_type", mimeType);
            contentvalues.put( "onlineflag", Integer.valueOf(onlineFlag));
            contentvalues.put( "online_songid", onlineSongId);
        }
        return contentvalues;
    }
    
    static final BitmapFactory.Options sDecodeOptions = new BitmapFactory.Options();
    /**
     * Shared collator used by SortKeyComparator for keys in the same letter group.
     */
    static final Collator sCollator;
    public static final Comparator SORT_KEY_COMPARATOR;
    
    static 
    {
        // Bitmap decoding asks for 16-bit RGB_565 pixels with dithering off.
        sDecodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        sDecodeOptions.inDither = false;
        sCollator = AppCore.getCollator();
        SORT_KEY_COMPARATOR = new SortKeyComparator();
    }
}
