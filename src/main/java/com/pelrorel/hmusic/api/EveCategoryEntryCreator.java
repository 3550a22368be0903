/*
 * Rebuilds an EveCategoryEntry from a Parcel by reading each field back in one fixed sequence, and
 * allocates typed arrays for unmarshalling Parcelable arrays.
 */
package com.pelrorel.hmusic.api;

import android.os.Parcel;
import android.os.Parcelable;

final class EveCategoryEntryCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Parcel carries no field names, so these reads must follow exactly the order and types in
    // which the entry was written; one mismatch shifts every later field.
    EveCategoryEntry entry = new EveCategoryEntry();
    entry.id = parcel.readString();
    entry.title = parcel.readString();
    entry.code = parcel.readString();
    entry.url = parcel.readString();
    entry.contentType = parcel.readInt();
    entry.artist = parcel.readString();
    entry.album = parcel.readString();
    entry.price = parcel.readInt();
    entry.priceLabel = parcel.readString();
    // Booleans travel as ints: only 1 becomes true and any other value false, and the same rule
    // holds for each == 1 read below.
    entry.free = parcel.readInt() == 1;
    entry.remark = parcel.readString();
    entry.description = parcel.readString();
    entry.image = parcel.readString();
    entry.sortOrder = parcel.readInt();
    entry.count = parcel.readInt();
    entry.hot = parcel.readInt() == 1;
    entry.enabled = parcel.readInt() == 1;
    entry.flags = parcel.readInt();
    entry.depth = parcel.readInt();
    entry.parentId = parcel.readInt();
    entry.state = parcel.readInt();
    entry.tag = parcel.readString();
    entry.visible = parcel.readInt() == 1;
    entry.locked = parcel.readInt() == 1;
    entry.priority = parcel.readInt();
    entry.rank = parcel.readInt();
    entry.weight = parcel.readInt();
    // The length is read first and used to size childIds, because readLongArray fills an existing
    // array and fails if its length differs from the count that was written.
    entry.childIds = new long[parcel.readInt()];
    parcel.readLongArray(entry.childIds);
    entry.stamp = parcel.readInt();
    entry.note = parcel.readString();
    entry.type = parcel.readString();
    entry.kind = parcel.readString();
    entry.key = parcel.readString();
    entry.typeCode = parcel.readString();
    entry.page = parcel.readInt();
    entry.hasMore = parcel.readInt() == 1;
    entry.subTitle = parcel.readString();
    entry.duration = parcel.readInt();
    entry.listenCount = parcel.readInt();
    entry.categoryType = parcel.readInt();
    entry.opMusicId = parcel.readString();
    entry.localRingKey = parcel.readString();
    entry.musicProvider = parcel.readInt();
    entry.hidden = parcel.readInt() == 1;
    entry.flagged = parcel.readInt() == 1;
    return entry;
  }

  @Override
  public final Object[] newArray(int size)
  {
    // Returns an array of nulls of the given size, typed as EveCategoryEntry so the framework can
    // store unparcelled entries in it.
    return new EveCategoryEntry[size];
  }
}
