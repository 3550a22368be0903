package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.KaolaMusicApplication;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.ContactsHost;
import com.pelrorel.hmusic.host.TabShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The contact-ring manager (C1) and its add screen (C2), with AppCore.flagW set as the code needs for ContactsManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EveContactsMgrViewTest.WithContacts.class, shadows = {TabShadows.Host.class, TabShadows.Spec.class,
        TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveContactsMgrViewTest {
    AppHost host;

    /** The app's application on a device with two contacts, Wi-Fi and AppCore.flagW, all set before its start-up task runs. */
    public static final class WithContacts extends KaolaMusicApplication {
        @Override
        public void onCreate() {
            AppHost.wifi(this);
            ContactsHost contacts = ContactsHost.install();
            contacts.add("Ann");
            contacts.add("Bob");
            AppCore.flagW = true;
            // A manager left from an earlier test would keep that test's contacts.
            ReflectionHelpers.setStaticField(ContactsManager.class, "instance", null);
            super.onCreate();
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
        AppCore.flagW = false;
    }

    static View row(ListView list, int position, String id) {
        return list.getChildAt(position).findViewById(AppCore.viewIdOfContext(id));
    }

    @Test
    public void aContactAddedFromTheAddScreenIsManagedUntilRemoved() {
        Activity home = AppHost.currentTab(host.launch());
        // Only a layout builds the manager view; here a screen of the app hosts it.
        EveContactsMgrView manager = new EveContactsMgrView(home, null);
        home.setContentView(manager);
        for (int i = 0; i < 100 && manager.adapter == null; i++) {
            AppHost.run(100);
        }
        AppHost.run(100);
        ListView list = (ListView) manager.findViewById(AppCore.viewIdOfContext("favoriteListView"));
        assertEquals(1, list.getChildCount());
        row(list, 0, "viewItem").performClick();
        Activity add = host.follow(shadowOf(host.app).getNextStartedActivity());
        View done = add.findViewById(AppCore.viewIdOfContext("btnComp"));
        assertFalse(done.isEnabled());
        // The second page lists all contacts under their initials: A, Ann, B, Bob.
        ListView all = (ListView) ((ViewGroup) add.findViewById(AppCore.viewIdOfContext("contact_scroll_sreen"))).getChildAt(1)
                .findViewById(AppCore.viewIdOfContext("ringtoneListView"));
        row(all, 1, "checkbox").performClick();
        assertTrue(done.isEnabled());
        done.performClick();
        assertTrue(add.isFinishing());
        AppHost.run(100);
        assertEquals("Ann", ((TextView) row(list, 0, "titleView")).getText().toString());
        assertEquals("Ann", ((EveContacts) AppCore.playerController.getContacts().get(0)).displayName);
        row(list, 0, "btnOption").performClick();
        AppHost.run(100);
        row(list, 0, "btnRemove").performClick();
        AppHost.run(100);
        assertTrue(AppCore.playerController.getContacts().isEmpty());
        assertEquals(1, list.getChildCount());
    }
}
