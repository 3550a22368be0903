/*
 * Rebuilds an EveChargeEntry from a Parcel, reading code, name, amount, description and remark in
 * that fixed order, which must match how they were written.
 */
package com.pelrorel.hmusic.api;

import android.os.Parcel;
import android.os.Parcelable;

final class EveChargeEntryCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    EveChargeEntry entry = new EveChargeEntry();
    entry.code = parcel.readString();
    entry.name = parcel.readString();
    entry.amount = parcel.readInt();
    entry.description = parcel.readString();
    entry.remark = parcel.readString();
    return entry;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new EveChargeEntry[size];
  }
}
