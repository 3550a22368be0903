/*
 * Describes a notification and builds the default set from the default_notifications.xml asset.
 * loadDefaults opens the asset and hands the stream to parseXml. parseXml turns each item under
 * contents into an entry with id, title and message, and gives every entry the same when: the
 * chosen periods item times PERIOD_MILLIS. The period is picked by an index kept in PrefsStore,
 * and entries are parceled field by field, without the icon.
 */
package com.pelrorel.hmusic.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.util.PrefsStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NotificationEntry
  implements Parcelable
{
  /**
   * One minute per period unit in debug mode, one day otherwise; for example, a period value of 3
   * gives 259200000 ms outside debug mode.
   */
  public static final int PERIOD_MILLIS = (AppCore.debugMode ? 60000 : 86400000);
  public static final Comparator ORDER = new NotificationEntryComparator();
  public static final Parcelable.Creator CREATOR = new NotificationEntryCreator();
  public String message;
  public long when;
  public Drawable icon;
  public boolean enabled;
  public boolean shown;
  public long id;
  public int priority;
  public String title;

  public static final ArrayList loadDefaults(Context context)
  {
    // Stays null only when opening the asset fails; parseXml catches its own SAX, IO and parser
    // configuration errors and returns a list in those cases.
    ArrayList result = null;
    AssetManager assets = context.getAssets();
    InputStream stream = null;
    try
    {
      stream = assets.open("default_notifications.xml");
      result = parseXml(context, stream);
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    return result;
  }

  private static ArrayList parseXml(Context context, InputStream inputStream)
  {
    ArrayList arrayList = new ArrayList();
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
      Element contentsElement = (Element)doc.getElementsByTagName("contents").item(0);
      Element periodElement = (Element)doc.getElementsByTagName("periods").item(0);
      NodeList contentNodes = contentsElement.getElementsByTagName("item");
      NodeList periodNodes = periodElement.getElementsByTagName("item");
      int contentCount = contentNodes.getLength();
      int periodCount = periodNodes.getLength();
      // An index beyond the last period is clamped to it: with 4 periods, a stored 6 becomes 3.
      int periodIndex = new PrefsStore(context).getInt("pref_notification_period_index");
      if (periodIndex > periodCount - 1)
        periodIndex = periodCount - 1;
      Element periodItem = (Element)periodNodes.item(periodIndex);
      // The period's text must parse as a whole number of units; each entry below receives this
      // same value.
      long when = Long.parseLong(periodItem.getFirstChild().getNodeValue()) * PERIOD_MILLIS;
      // Returns from inside the loop once every content item is done; a caught failure partway
      // leaves the list with the items finished so far, which the final return hands back.
      for (int itemIndex = 0; ; itemIndex++)
      {
        if (itemIndex >= contentCount)
          return arrayList;
        NotificationEntry entry = new NotificationEntry();
        Node item = contentNodes.item(itemIndex);
        NodeList fields = item.getChildNodes();
        for (int fieldIndex = 0; ; fieldIndex++)
        {
          if (fieldIndex >= fields.getLength())
          {
            entry.when = when;
            arrayList.add(entry);
            break;
          }
          Node field = fields.item(fieldIndex);
          String fieldName = field.getNodeName();
          // Child names match case-insensitively; other children, such as whitespace text nodes,
          // are skipped, and a missing field keeps its default.
          if (fieldName.equalsIgnoreCase("id"))
          {
            entry.id = Long.parseLong(field.getFirstChild().getNodeValue());
          }
          else if (fieldName.equalsIgnoreCase("title"))
          {
            entry.title = field.getFirstChild().getNodeValue();
          }
          else if (fieldName.equalsIgnoreCase("message"))
          {
            entry.message = field.getFirstChild().getNodeValue();
          }
        }
      }
    }
    catch (SAXException | IOException | ParserConfigurationException e)
    {
    }
    return arrayList;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    return "NotificationEntry: id=" + this.id + " when:" + this.when + " title:" + this.title + " message:" + this.message;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Seven values are written in this order and the creator must read them in the same order;
    // icon is not written, so a parceled copy comes back without it.
    parcel.writeLong(this.id);
    parcel.writeLong(this.when);
    parcel.writeInt(this.enabled ? 1 : 0);
    parcel.writeString(this.title);
    parcel.writeString(this.message);
    parcel.writeInt(this.priority);
    parcel.writeInt(this.shown ? 1 : 0);
  }
}
