/*
 * Loads phone contacts from the Android contacts provider and the call log into EveContacts
 * objects, each carrying its custom ringtone details and a sort key built by PinyinManager. Every
 * loader runs the same three steps per row: fillFromCursor for id, name and ringtone URI, then
 * resolveRingtone, then buildSortKey. listRecentCalls merges call-log rows per contact into a call
 * count and a total duration. Both list loaders sort with the shared order comparator, which reads
 * callCount, callDuration and sortKey. Only the id, name and ringtone fields survive parceling.
 */
package com.pelrorel.hmusic.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PinyinManager;
import com.pelrorel.hmusic.util.PinyinToken;
import com.pelrorel.hmusic.util.PlayerManager;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class EveContacts
  implements Parcelable
{
  public static final String[] PROJECTION = { "_id", "display_name", "custom_ringtone", "last_time_contacted", "has_phone_number" };
  public static final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
  public static final Parcelable.Creator CREATOR = new EveContactsCreator();
  /**
   * Shared with ContactOrderComparator, which uses it to compare the sort keys of contacts that
   * rank equally.
   */
  static final Collator collator = AppCore.getCollator();
  public static final Comparator order = new ContactOrderComparator();
  /**
   * Set only by listRecentCalls; this and callDuration stay zero for contacts from findById or
   * listContacts, so the comparator then falls through to sortKey.
   */
  public int callCount;
  public long callDuration;
  public long contactId;
  public String displayName;
  public String ringtonePath;
  public String ringtoneTitle;
  public String ringtoneUri;
  public String sortKey;

  public static EveContacts findById(Context context, long id)
  {
    EveContacts contacts = null;
    // The id is concatenated into the selection; a null cursor or no matching row makes the method
    // return null.
    Cursor cursor = context.getContentResolver().query(contactsUri, PROJECTION, "_id=" + id, null, null);
    if (cursor != null)
    {
      boolean bool = cursor.moveToFirst();
      if (bool)
      {
        contacts = new EveContacts();
        contacts.fillFromCursor(cursor);
        contacts.resolveRingtone(context);
        contacts.buildSortKey();
        cursor.close();
      }
      else
      {
        cursor.close();
      }
    }
    return contacts;
  }

  public static ArrayList listContacts(Context context)
  {
    // The provider's last-contacted ordering is replaced by the sort at the end; with callCount
    // and callDuration both zero here, that sort orders by sortKey alone.
    Cursor cursor = context.getContentResolver().query(contactsUri, PROJECTION, "has_phone_number=1", null, "last_time_contacted desc");
    ArrayList list = new ArrayList();
    if (cursor != null)
    {
      boolean bool = cursor.moveToFirst();
      if (bool)
      {
        do
        {
          EveContacts contacts = new EveContacts();
          contacts.fillFromCursor(cursor);
          contacts.resolveRingtone(context);
          contacts.buildSortKey();
          list.add(contacts);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }
    Collections.sort(list, order);
    return list;
  }

  private void fillFromCursor(Cursor cursor)
  {
    // Only the first three PROJECTION columns are read; last_time_contacted and has_phone_number
    // are not used here.
    this.contactId = cursor.getLong(cursor.getColumnIndex("_id"));
    this.displayName = cursor.getString(cursor.getColumnIndex("display_name"));
    this.ringtoneUri = cursor.getString(cursor.getColumnIndex("custom_ringtone"));
  }

  public static ArrayList listRecentCalls(Context context)
  {
    ArrayList arrayList = new ArrayList();
    // calls of the last 30 days
    String where = "date>" + (System.currentTimeMillis() - 2592000000L);
    Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number", "name", "type", "date", "duration" }, where, null, "date DESC");
    EveContacts contacts;
    Uri uri;
    Cursor phoneCursor;
    long id;

    if (cursor != null)
    {
      boolean moveToFirst = cursor.moveToFirst();
      if (moveToFirst)
      {
        do
        {
          long duration = cursor.getLong(cursor.getColumnIndex("duration"));
          String number = cursor.getString(cursor.getColumnIndex("number"));
          contacts = null;
          // Looks the dialed number up through PhoneLookup and reloads the full contact by _id via
          // findById; calls whose number matches no contact are skipped.
          uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
          phoneCursor = context.getContentResolver().query(uri, new String[] { "display_name", "_id" }, null, null, null);
          if (phoneCursor != null)
          {
            moveToFirst = phoneCursor.moveToFirst();
            if (moveToFirst)
            {
              phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
              id = phoneCursor.getLong(phoneCursor.getColumnIndex("_id"));
              contacts = findById(context, id);
              phoneCursor.close();
            }
            else
            {
              phoneCursor.close();
            }
          }
          if (contacts != null)
          {
            contacts.callDuration = duration;
            contacts.callCount = 1;
            // Example: calls of 20, 40 and 60 seconds to one contact become a single entry with
            // callCount 3 and callDuration 120; the first call's object is kept and later ones are
            // dropped.
            Iterator iterator = arrayList.iterator();
            boolean existsInList = false;
            // merge repeated calls of the same contact
            while (iterator.hasNext())
            {
              EveContacts savedContact = (EveContacts)iterator.next();
              if (savedContact.contactId == contacts.contactId)
              {
                savedContact.callCount += contacts.callCount;
                savedContact.callDuration += contacts.callDuration;
                existsInList = true;
                break;
              }
            }
            if (!existsInList)
            {
              arrayList.add(contacts);
              // stop once 30 distinct contacts are collected
              if (arrayList.size() >= 30)
                break;
            }
          }
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }
    Collections.sort(arrayList, order);
    return arrayList;
  }

  private void buildSortKey()
  {
    // Joins the target of every token, then upper-cases the whole key, because the comparator
    // tests the first char only against 'A'..'Z'.
    ArrayList<PinyinToken> tokens = PinyinManager.create().load(this.displayName);
    this.sortKey = "";
    Iterator iterator = tokens.iterator();
    while (iterator.hasNext())
    {
      PinyinToken token = (PinyinToken)iterator.next();
      this.sortKey = this.sortKey + token.target;
    }
    this.sortKey = this.sortKey.toUpperCase();
  }

  private void resolveRingtone(Context context)
  {
    // A null wrapper and a wrapper whose file is gone both fall back to the fixed default title
    // and clear ringtoneUri; ringtonePath is then left as it was, which is null on a fresh object.
    RingWrapper wrapper = PlayerManager.getRingFromUri(context, this.ringtoneUri);
    if (wrapper == null)
    {
      this.ringtoneTitle = "默认铃声";
      this.ringtoneUri = null;
    }
    else if (!new File(wrapper.filePath).exists())
    {
      this.ringtoneTitle = "默认铃声";
      this.ringtoneUri = null;
    }
    else
    {
      this.ringtoneTitle = wrapper.title;
      this.ringtonePath = wrapper.filePath;
    }
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    return this.sortKey + " " + this.displayName;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // EveContactsCreator reads these five values back in this exact order; callCount, callDuration
    // and sortKey are not written.
    parcel.writeLong(this.contactId);
    parcel.writeString(this.displayName);
    parcel.writeString(this.ringtoneTitle);
    parcel.writeString(this.ringtoneUri);
    parcel.writeString(this.ringtonePath);
  }
}
