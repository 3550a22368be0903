/*
 * Wraps another MenuInflater and, after it fills the menu, makes a second pass over the same XML
 * resource when the menu is an EveMenu. That pass reads each item's android:showAsAction, sets it
 * on the matching EveMenuItem, and sorts the item id into the activity's registeredTokens (if room
 * or always) or activeTokens (never). Other menu types get only the wrapped inflation.
 */
package com.pelrorel.hmusic.activity;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pelrorel.hmusic.widget.EveMenu;
import com.pelrorel.hmusic.widget.EveMenuItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class EveMenuInflater extends MenuInflater {
    final EveBaseActivity activity;
    MenuInflater inflater;

    public EveMenuInflater(EveBaseActivity owner, Context context,
            MenuInflater wrapped) {
        super(context);
        activity = owner;
        inflater = wrapped;
    }

    @Override
    public final void inflate(int menuRes, Menu menu) {
        // The wrapped inflater runs first so the items already exist when findItem looks them up
        // below.
        inflater.inflate(menuRes, menu);

        if (menu instanceof EveMenu) {
            EveMenu xmlMenu = (EveMenu) menu;
            boolean mDone = false;
            XmlResourceParser xmlParser = null;

            try {
                xmlParser = activity.getResources().getXml(menuRes);

                // Starts from the parser's current event and advances with next() until
                // END_DOCUMENT sets mDone; only START_TAG and END_DOCUMENT events are acted on.
                for (int eventType = xmlParser.getEventType(); !mDone;
                    eventType = xmlParser.next()) {

                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            String mElementName = xmlParser.getName();

                            if (mElementName.equals("item")) {
                                String attrNamespace = "http://schemas.android.com/apk/res/android";
                                // An item without an android:id yields 0 and is skipped, since it
                                // cannot be looked up in the menu.
                                int id = xmlParser.getAttributeResourceValue(
                                        attrNamespace,
                                        "id", 0);

                                if (id != 0) {
                                    // The cast assumes every id-bearing item in the XML exists in
                                    // this menu as an EveMenuItem.
                                    EveMenuItem menuItem = (EveMenuItem) xmlMenu
                                            .findItem(id);
                                    // -1 is the default when the attribute is absent; it matches
                                    // none of the three constants, so such an item is given -1 and
                                    // joins neither list.
                                    int showAsAction = xmlParser.getAttributeIntValue(
                                            "http://schemas.android.com/apk/res/android",
                                            "showAsAction", -1);

                                    menuItem.setShowAsAction(showAsAction);

                                    // With the platform constants NEVER = 0, IF_ROOM = 1 and
                                    // ALWAYS = 2, a value of 1 or 2 registers the id and 0 marks
                                    // it active.
                                    if ((showAsAction
                                    ==
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM)
                                            || (showAsAction == MenuItem.SHOW_AS_ACTION_ALWAYS)) {
                                        activity.registeredTokens.add(id);
                                    } else if (showAsAction == MenuItem.SHOW_AS_ACTION_NEVER) {
                                        activity.activeTokens.add(id);
                                    }
                                }

                            }
                            break;

                        case XmlPullParser.END_DOCUMENT:
                            mDone = true;
                            break;
                    }
                }

            } catch (XmlPullParserException e) {
                // Parser and I/O errors are rethrown as InflateException, the same failure type a
                // bad menu inflate produces.
                throw new InflateException("Error inflating menu XML", e);
            } catch (IOException e) {
                throw new InflateException("Error inflating menu XML", e);
            } finally {
                // The finally block closes the parser after success and after errors alike; it is
                // null only if getXml itself failed.
                if (xmlParser != null) {
                    xmlParser.close();
                }

            }
        }
    }
}
