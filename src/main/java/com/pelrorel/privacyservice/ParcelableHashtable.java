/*
 * Carries a string-to-string table across a Binder call. writeToParcel emits the entry count
 * followed by alternating key and value strings, and the Parcel constructor reads them back in
 * that same order through CREATOR.
 */
package com.pelrorel.privacyservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

public class ParcelableHashtable implements Parcelable {
	private Hashtable table = new Hashtable();

	public ParcelableHashtable() {}

  public ParcelableHashtable(Parcel in) {
    readFromParcel(in);
  }

	public static final Parcelable.Creator CREATOR = new ParcelableHashtableCreator();

  /**
   * Reads exactly size key/value pairs, and a repeated key keeps the later value.
   */
  private void readFromParcel(Parcel in) {
    int size = in.readInt();
    for (int i = 0; i < size; ++i) {
      String key = in.readString();
      String value = in.readString();
      table.put(key, value);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(table.size());
    for (Object o : table.keySet()) {
      String key = (String)o;
      out.writeString(key);
      out.writeString((String)table.get(key));
    }
  }
}
