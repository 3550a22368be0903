/*
 * Rebuilds NotificationEntry objects from a Parcel and allocates typed arrays for them, as the
 * Parcelable.Creator contract requires.
 */
package com.pelrorel.hmusic.api;

import android.os.Parcel;
import android.os.Parcelable;

// 服务器通知条目的创建
final class NotificationEntryCreator implements android.os.Parcelable.Creator {

    NotificationEntryCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel object) {
        // Parcel values come back strictly in sequence, so this field order must match the order
        // they were written in; booleans travel as ints, and any value other than 1 becomes false.
        NotificationEntry msgEntry = new NotificationEntry();
        msgEntry.id = ((Parcel) object).readLong();
        msgEntry.when = ((Parcel) object).readLong();
        msgEntry.enabled = ((Parcel) object).readInt() == 1;
        msgEntry.title = ((Parcel) object).readString();
        msgEntry.message = ((Parcel) object).readString();
        msgEntry.priority = ((Parcel) object).readInt();
        msgEntry.shown = ((Parcel) object).readInt() == 1;
        return msgEntry;
    }

    @Override
    public final Object[] newArray(int size) {
        return new NotificationEntry[size];
    }
}
