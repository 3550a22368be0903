/*
 * Rebuilds a RingWrapper from a Parcel for Android's Parcelable machinery: createFromParcel makes
 * an empty song and reads each field in the order writeToParcel wrote it, and newArray supplies
 * typed arrays. Its read sequence matches RingWrapper.readFromParcel line for line, so both must
 * change along with writeToParcel.
 */
package com.pelrorel.hmusic.media;

import android.os.Parcel;
import android.os.Parcelable;

final class RingWrapperCreator implements Parcelable.Creator {
    /**
     * 解包
     * @param parcel
     * @return
     */
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Starts from the no-argument constructor, so fields absent from the Parcel keep its
        // defaults, such as sourceIndex -1 and locked false.
        RingWrapper ringwrapper = new RingWrapper();
        ringwrapper.rowId = parcel.readLong();
        ringwrapper.mediaStoreId = parcel.readLong();
        ringwrapper.filePath = parcel.readString();
        ringwrapper.folderPath = parcel.readString();
        ringwrapper.url = parcel.readString();
        ringwrapper.sortKey = parcel.readString();
        ringwrapper.dateAdded = parcel.readLong();
        ringwrapper.title = parcel.readString();
        ringwrapper.artist = parcel.readString();
        ringwrapper.duration = parcel.readLong();
        ringwrapper.datePlayed = parcel.readLong();
        ringwrapper.bookmark = parcel.readLong();
        ringwrapper.favorite = parcel.readInt();
        ringwrapper.mimeType = parcel.readString();
        ringwrapper.onlineFlag = parcel.readInt();
        ringwrapper.onlineSongId = parcel.readString();
        ringwrapper.onlineExtra = parcel.readString();
        // Booleans arrive as int 1 or 0; anything but 1 is false.
        ringwrapper.inLibrary = parcel.readInt() == 1;
        ringwrapper.extraLong = parcel.readLong();
        ringwrapper.extraInt = parcel.readInt();
        ringwrapper.extraFlag = parcel.readInt() == 1;
        ringwrapper.extraText = parcel.readString();
        ringwrapper.extraCount = parcel.readInt();
        ringwrapper.visible = parcel.readInt() == 1;
        ringwrapper.pendingState = parcel.readInt();
        ringwrapper.pendingCount = parcel.readInt();
        ringwrapper.extension = parcel.readString();
        ringwrapper.albumName = parcel.readString();
        ringwrapper.artistId = parcel.readString();
        ringwrapper.track = parcel.readInt();
        ringwrapper.hidden = parcel.readInt() == 1;
        ringwrapper.flagged = parcel.readInt() == 1;
        return ringwrapper;
    }
    @Override
    public final Object[] newArray(int i)
    {
        // Array of length i with every slot null.
        return new RingWrapper[i];
    }
}
