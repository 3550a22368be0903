package com.pelrorel.hmusic.api;

import android.text.TextUtils;

import java.util.Comparator;

// Orders by call count, then call duration (both descending), then by sort key
// with keys starting with a Latin letter placed before the others.
final class ContactOrderComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    // -1 is also the result when first's key is non-empty and second's is empty, or when only
    // second's key is null, putting first ahead.
    int i = -1;
    EveContacts firstContact = (EveContacts)first;
    EveContacts secondContact = (EveContacts)second;
    if (firstContact.callCount != secondContact.callCount)
    {
      i = secondContact.callCount - firstContact.callCount;
    }
    else if (firstContact.callDuration != secondContact.callDuration)
    {
      // The long difference is cast to int; gaps beyond the int range can flip the sign.
      i = (int)(secondContact.callDuration - firstContact.callDuration);
    }
    else
    {
      String str1 = firstContact.sortKey;
      String str2 = secondContact.sortKey;
      if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2))
      {
        char firstChar = str1.charAt(0);
        char secondChar = str2.charAt(0);
        // Skipped when first is a letter and second is not, leaving -1 so letters come first.
        if (firstChar > 'Z' || firstChar < 'A' || (secondChar >= 'A' && secondChar <= 'Z'))
        {
          // A non-letter first key against a letter second key returns 1; same-class keys use the
          // locale collator.
          i = (firstChar >= 'A' && firstChar <= 'Z') || secondChar > 'Z' || secondChar < 'A'
              ? EveContacts.collator.compare(str1, str2)
              : 1;
        }
      }
      else if (TextUtils.equals(str1, str2))
      {
        i = 0;
      }
      else if (str1 != null && str1.length() == 0 && !TextUtils.isEmpty(str2))
      {
        i = 1;
      }
      else if (str1 == null)
      {
        // A null key sorts after an empty or non-null one.
        i = 1;
      }
    }
    return i;
  }
}
