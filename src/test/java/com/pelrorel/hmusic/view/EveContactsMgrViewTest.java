/*
 * Drives the RingManager tab's contact-ring page under Robolectric, from an empty list through the
 * add screen, the ring picker and removal. WithContacts puts the device state in place before the
 * application's own start-up runs. setUp gives each test a fresh AppHost, and tearDown stops it
 * and clears the static flag again. The test waits for the page's adapter before it touches any
 * row, because the page fills its list only after launch. It finishes by destroying the tab host's
 * screens and checking that a later change to the shared contact list leaves the page's adapter
 * unchanged.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.KaolaMusicApplication;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.ContactsHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.util.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The RingManager tab's contact-ring page (C1), its add screen (C2) and the picker for a contact's ring, with AppCore.flagW set as the code needs for ContactsManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EveContactsMgrViewTest.WithContacts.class, shadows = {TabShadows.Host.class, TabShadows.Spec.class,
        TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveContactsMgrViewTest {
    // Per-test host, built in setUp and stopped in tearDown; it also gives the test the
    // application object and follows started intents.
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
            // Called last, so the start-up task already sees Wi-Fi, both contacts, the flag and an
            // empty manager slot.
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
        // flagW is static, so it would otherwise carry into later tests that run in the same JVM.
        AppCore.flagW = false;
    }

    // The position is a child index of the laid-out rows, not an adapter position; past the last
    // child getChildAt gives null and the lookup throws NullPointerException.
    static View row(ListView list, int position, String id) {
        return list.getChildAt(position).findViewById(AppCore.viewIdOfContext(id));
    }

    @Test
    public void contactsAddedFromTheAddScreenTakeTheirOwnRingUntilRemoved() throws Exception {
        // Storage must be mounted and MediaStore in place before the ring is added, so that the
        // picker later has "Tone A" to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreHost.install();
        EveRingToneManagerViewTest.ring("Tone A", "tone440.mp3", 4000);
        Activity main = host.launch();
        Activity manager = AppHost.openTab(main, "RingManager");
        EveContactsMgrView contacts = MyCrbtTabTest.page(manager, EveContactsMgrView.class);
        // Polls at most 100 rounds of 100 ms and stops as soon as the page has built its adapter;
        // the extra run after the loop lets the list lay out its rows.
        for (int i = 0; i < 100 && contacts.adapter == null; i++) {
            AppHost.run(100);
        }
        AppHost.run(100);
        ListView list = (ListView) contacts.findViewById(AppCore.viewIdOfContext("favoriteListView"));
        // With no contacts chosen yet, the page holds a single row, and its viewItem opens the add
        // screen.
        assertEquals(1, list.getChildCount());
        row(list, 0, "viewItem").performClick();
        Activity add = host.follow(shadowOf(host.app).getNextStartedActivity());
        View done = add.findViewById(AppCore.viewIdOfContext("btnComp"));
        // The done button stays disabled until at least one contact is checked.
        assertFalse(done.isEnabled());
        // The second page lists all contacts under their initials: A, Ann, B, Bob.
        ListView all = (ListView) ((ViewGroup) add.findViewById(AppCore.viewIdOfContext("contact_scroll_sreen"))).getChildAt(1)
                .findViewById(AppCore.viewIdOfContext("ringtoneListView"));
        // Positions 0 and 2 are the initial headers, so 1 and 3 check Ann and Bob.
        row(all, 1, "checkbox").performClick();
        row(all, 3, "checkbox").performClick();
        assertTrue(done.isEnabled());
        done.performClick();
        assertTrue(add.isFinishing());
        AppHost.run(100);
        assertEquals("Ann", ((TextView) row(list, 0, "titleView")).getText().toString());
        assertEquals("Bob", ((TextView) row(list, 1, "titleView")).getText().toString());

        // Bob's row opens the picker; the picked ring becomes his own, and the system default stays.
        row(list, 1, "btnOption").performClick();
        AppHost.run(100);
        row(list, 1, "btnChangeRing").performClick();
        // The picker is started for a result from the manager activity, and Robolectric does not
        // route that result back on its own.
        Intent pick = shadowOf(manager).getNextStartedActivityForResult().intent;
        Activity picker = host.follow(pick);
        ExpandableListView rings = EveRingToneManagerViewTest.list(picker);
        EveRingToneManagerViewTest.tap(EveRingToneManagerViewTest.row(rings, 1, 0), "btnSet");
        // Hands the picker's result code and intent to the manager as the platform would, and the
        // run afterwards lets the page store the ring.
        shadowOf(manager).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.run(300);
        Uri picked = shadowOf(picker).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        assertEquals("Tone A", PlayerManager.getRingFromUri(host.app, picked.toString()).title);
        // Index 1 is Bob, who gets the picked URI; Ann at index 0 keeps none, and the device's
        // default ringtone stays unset.
        assertEquals(picked.toString(), ((EveContacts) AppCore.playerController.getContacts().get(1)).ringtoneUri);
        assertNull(((EveContacts) AppCore.playerController.getContacts().get(0)).ringtoneUri);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE));

        row(list, 0, "btnOption").performClick();
        AppHost.run(100);
        row(list, 0, "btnRemove").performClick();
        AppHost.run(100);
        assertEquals(1, AppCore.playerController.getContacts().size());
        // The list shows one row more than there are contacts: 0 contacts gave 1 row, and 1
        // contact gives 2.
        assertEquals(2, list.getChildCount());

        // Once the app's screens are destroyed, the shared manager no longer refills this page.
        ((ActivityGroup) main).getLocalActivityManager().dispatchDestroy(true);
        AppCore.playerController.deleteContact(((EveContacts) AppCore.playerController.getContacts().get(0)).contactId, false);
        // The adapter still reports 2 after the last contact is deleted, so the page no longer
        // follows the manager.
        assertEquals(2, list.getAdapter().getCount());
    }
}
