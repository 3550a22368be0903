/*
 * Rebuilds an EveContacts from a Parcel in the order writeToParcel writes it; call count, call
 * duration and sort key are not carried, so they keep their defaults.
 */
package com.pelrorel.hmusic.api;

import android.os.Parcel;
import android.os.Parcelable;

final class EveContactsCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    EveContacts contacts = new EveContacts();
    contacts.contactId = parcel.readLong();
    contacts.displayName = parcel.readString();
    contacts.ringtoneTitle = parcel.readString();
    contacts.ringtoneUri = parcel.readString();
    contacts.ringtonePath = parcel.readString();
    return contacts;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new EveContacts[size];
  }
}
