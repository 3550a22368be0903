/*
 * Rebuilds an EveSuggest from a Parcel, reading eight strings and two ints in a fixed order that
 * must match how the suggestion was written.
 */
package com.pelrorel.hmusic.api;

import android.os.Parcel;
import android.os.Parcelable;

final class EveSuggestCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    EveSuggest suggest = new EveSuggest();
    suggest.keyword = parcel.readString();
    suggest.text = parcel.readString();
    suggest.hint = parcel.readString();
    suggest.category = parcel.readString();
    suggest.url = parcel.readString();
    suggest.icon = parcel.readString();
    // Score and rank sit between the strings, so the writer must emit them at exactly this
    // position.
    suggest.score = parcel.readInt();
    suggest.rank = parcel.readInt();
    suggest.source = parcel.readString();
    suggest.extra = parcel.readString();
    return suggest;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new EveSuggest[size];
  }
}
