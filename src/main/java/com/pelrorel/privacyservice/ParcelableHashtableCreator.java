/*
 * Rebuilds ParcelableHashtable objects from parcels and allocates typed arrays of them for the
 * Parcelable machinery.
 */
package com.pelrorel.privacyservice;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableHashtableCreator
implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
	 	return new ParcelableHashtable(in);
	}

	public final Object[] newArray(int size) {
	 	return (Object[]) new ParcelableHashtable[size];
	}
}
