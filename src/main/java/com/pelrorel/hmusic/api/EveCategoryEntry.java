package com.pelrorel.hmusic.api;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One row of an online list: a category (tab, list, singer, album) or an item (a song, content
 * type 4, or a theme, content type 3). The same object carries the paging state of the list it
 * heads, and the fields a download and a playback take from it.
 */
public class EveCategoryEntry
  implements Parcelable
{
  /**
   * The columns of tb_online_favorite that readFromCursor reads by name.
   */
  public static String[] COLUMNS = { "musicid", "muiscname", "singer", "opmusicid", "encryptmusicid", "musicprovider", "yyg_listenres", "ringresource" };
  /**
   * Parcelable needs a static field named CREATOR; it must read fields in the order writeToParcel
   * writes them.
   */
  public static final Parcelable.Creator CREATOR = new EveCategoryEntryCreator();
  // Written and read by EveCategoryEntryCreator, in this order.
  public String id;
  public String title;
  public String code;
  public String url;
  public int contentType;
  public String artist;
  public String album;
  public int price;
  public String priceLabel;
  public boolean free;
  public String remark;
  public String description;
  public String image;
  public int sortOrder;
  public int count;
  public boolean hot;
  public boolean enabled;
  /**
   * Display bits on a list, ring flags on an item; see getDisplayMode.
   */
  public int flags;
  public int depth;
  public int parentId;
  public int state;
  public String tag;
  public boolean visible;
  public boolean locked;
  public int priority;
  public int rank;
  public int weight;
  /**
   * Starts empty, not null, because writeToParcel reads its length.
   */
  public long[] childIds = new long[0];
  public int stamp;
  public String note;
  // Appended to the parcel after note: what the list screen, the download service and the
  // playback service read from an entry that came through a Parcel.
  public String type;
  public String kind;
  public String key;
  public String typeCode;
  public int page;
  /**
   * Filled by MusicApiImpl.list on the category entry it is given.
   */
  public boolean hasMore;
  public String subTitle;
  public int duration;
  public int listenCount;
  public int categoryType;
  public String opMusicId;
  public String localRingKey;
  public int musicProvider;
  public boolean hidden;
  public boolean flagged;
  // Not parcelled.
  public String parentKey;
  public String categoryId;
  public String link;
  public boolean loading;
  public int rankIcon;
  public int rankTrend;
  public String subjectId;
  public String issue;
  public String date;
  public boolean marked;
  /**
   * Not parcelled, so isLocal is false on an entry rebuilt from a Parcel.
   */
  public String filePath;
  public String imageFile;
  public String imageExt;
  public int imageSize;
  public int bannerResId;
  public String displayType;
  public boolean hasPreview;
  public String downloadUrl;
  public String packageTitle;
  public String sourceType;
  public String contentId;
  public String toneId;
  public String previewId;
  public String cpContentId;
  public String payCode;
  public String crbtId;
  public int cailingFlag;
  public String appCode;

  public EveCategoryEntry()
  {
  }

  /**
   * Only the numeric id is taken; the tone leaves every other field at its default.
   */
  public EveCategoryEntry(com.cmsc.cmmusic.common.data.ToneInfo tone, long id)
  {
    this.id = String.valueOf(id);
  }

  public String getId()
  {
    return this.id;
  }

  public String getSongId()
  {
    return this.id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getName()
  {
    return this.title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getSinger()
  {
    return this.artist;
  }

  public String getSubTitle()
  {
    return this.subTitle;
  }

  /**
   * The list key sent to the server ("sqb_hot", "nemo_skin", ...), or "more" on the entry that
   * loads the next page.
   */
  public String getKey()
  {
    return this.key;
  }

  /**
   * getCategory, getEntryType and getKey all return key, so they cannot differ.
   */
  public String getCategory()
  {
    return this.key;
  }

  public String getEntryType()
  {
    return this.key;
  }

  public String getParentKey()
  {
    return this.parentKey;
  }

  public void setParentKey(String parentKey)
  {
    this.parentKey = parentKey;
  }

  /**
   * "category" or "search": how the next page of this list is requested.
   */
  public String getKind()
  {
    return this.kind;
  }

  /**
   * The request type sent to the server: "song", "category", "singercategory", "search".
   */
  public String getType()
  {
    return this.type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  /**
   * What the row holds: 4 a song, 3 a theme.
   */
  public int getContentType()
  {
    return this.contentType;
  }

  public int getPage()
  {
    return this.page;
  }

  /**
   * Same value as getPage.
   */
  public int getPageIndex()
  {
    return this.page;
  }

  public void setPage(int page)
  {
    this.page = page;
  }

  public void setLoading(boolean loading)
  {
    this.loading = loading;
  }

  public String getImageFile()
  {
    return this.imageFile;
  }

  public String getIconPath()
  {
    return this.imageFile;
  }

  public void setImageFile(String imageFile)
  {
    this.imageFile = imageFile;
  }

  public void setImageSize(int imageSize)
  {
    this.imageSize = imageSize;
  }

  public void setBannerResId(int bannerResId)
  {
    this.bannerResId = bannerResId;
  }

  public void setDisplayType(String displayType)
  {
    this.displayType = displayType;
  }

  /**
   * The display bits of a list (EveCategoryAdapter): 1 double line, 2 rank number, 4 or 8 icon,
   * 0x40 two-column grid, 0x80 text list. Items use the same int for ring flags (0x100 contacts).
   */
  public int getDisplayMode()
  {
    return this.flags;
  }

  public boolean isGrid()
  {
    // Bit 0x40 alone decides: flags 0x41 is a double-line grid, 0x80 is not a grid.
    return (this.flags & 0x40) != 0;
  }

  public boolean isLargeIcon()
  {
    // Only bit 8; flags 4 shows icons but does not count as large.
    return (this.flags & 8) != 0;
  }

  /**
   * The rows of this list show icons, so their images are fetched.
   */
  public boolean hasChildIcons()
  {
    // Either icon bit is enough: 8 gives true, 0x40 gives false.
    return (this.flags & (4 | 8)) != 0;
  }

  /**
   * An image URL to fetch into imageFile.
   */
  public boolean hasIcon()
  {
    // Only the URL is tested; imageFile may still be unset.
    return this.image != null;
  }

  /**
   * The list opens with a header of its name, description and icon.
   */
  public boolean hasInfoHeader()
  {
    // An empty description counts as none, so "" gives no header.
    return !TextUtils.isEmpty(this.description);
  }

  public boolean isTheme()
  {
    return this.contentType == 3;
  }

  /**
   * A song; anything else, a theme too, opens as a list (a theme's list holds its rings).
   */
  public boolean isItem()
  {
    return this.contentType == 4;
  }

  /**
   * The ring is on the device, at filePath.
   */
  public boolean isLocal()
  {
    // Only filePath decides; whether the file still exists is not checked here.
    return this.filePath != null;
  }

  public boolean isDownloaded()
  {
    return isLocal();
  }

  /**
   * The full song (categoryType 1) is on the device, at filePath.
   */
  public boolean isSongDownloaded()
  {
    // A local ring with any categoryType other than 1 gives false.
    return this.categoryType == 1 && isLocal();
  }

  /**
   * Reads a row of tb_online_favorite projected with COLUMNS.
   */
  public void readFromCursor(Cursor cursor)
  {
    // Every name in COLUMNS is looked up by name; a projection lacking one gives index -1 from
    // getColumnIndex.
    this.id = cursor.getString(cursor.getColumnIndex("musicid"));
    // The column name must match its spelling in COLUMNS; change both together.
    this.title = cursor.getString(cursor.getColumnIndex("muiscname"));
    this.artist = cursor.getString(cursor.getColumnIndex("singer"));
    this.opMusicId = cursor.getString(cursor.getColumnIndex("opmusicid"));
    this.localRingKey = cursor.getString(cursor.getColumnIndex("encryptmusicid"));
    this.musicProvider = cursor.getInt(cursor.getColumnIndex("musicprovider"));
    // Stored as an int flag: only 1 is true, 0 or any other number is false.
    this.hidden = cursor.getInt(cursor.getColumnIndex("yyg_listenres")) == 1;
    this.hasPreview = cursor.getInt(cursor.getColumnIndex("ringresource")) == 1;
  }

  @Override
  public int describeContents()
  {
    // The parcel carries no file descriptors.
    return 0;
  }

  /**
   * Order must match EveCategoryEntryCreator; booleans travel as 1/0 ints.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.title);
    parcel.writeString(this.code);
    parcel.writeString(this.url);
    parcel.writeInt(this.contentType);
    parcel.writeString(this.artist);
    parcel.writeString(this.album);
    parcel.writeInt(this.price);
    parcel.writeString(this.priceLabel);
    parcel.writeInt(this.free ? 1 : 0);
    parcel.writeString(this.remark);
    parcel.writeString(this.description);
    parcel.writeString(this.image);
    parcel.writeInt(this.sortOrder);
    parcel.writeInt(this.count);
    parcel.writeInt(this.hot ? 1 : 0);
    parcel.writeInt(this.enabled ? 1 : 0);
    parcel.writeInt(this.flags);
    parcel.writeInt(this.depth);
    parcel.writeInt(this.parentId);
    parcel.writeInt(this.state);
    parcel.writeString(this.tag);
    parcel.writeInt(this.visible ? 1 : 0);
    parcel.writeInt(this.locked ? 1 : 0);
    parcel.writeInt(this.priority);
    parcel.writeInt(this.rank);
    parcel.writeInt(this.weight);
    // The length goes in first, and writeLongArray writes its own length again before the values;
    // the creator must read both.
    parcel.writeInt(this.childIds.length);
    parcel.writeLongArray(this.childIds);
    parcel.writeInt(this.stamp);
    parcel.writeString(this.note);
    // Fields from type on follow note; a new field goes after flagged, here and at the same spot
    // in the creator.
    parcel.writeString(this.type);
    parcel.writeString(this.kind);
    parcel.writeString(this.key);
    parcel.writeString(this.typeCode);
    parcel.writeInt(this.page);
    parcel.writeInt(this.hasMore ? 1 : 0);
    parcel.writeString(this.subTitle);
    parcel.writeInt(this.duration);
    parcel.writeInt(this.listenCount);
    parcel.writeInt(this.categoryType);
    parcel.writeString(this.opMusicId);
    parcel.writeString(this.localRingKey);
    parcel.writeInt(this.musicProvider);
    parcel.writeInt(this.hidden ? 1 : 0);
    parcel.writeInt(this.flagged ? 1 : 0);
  }
}
