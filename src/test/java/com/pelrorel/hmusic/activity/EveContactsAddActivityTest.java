/*
 * Drives the screen that gives chosen contacts a ring through three entry paths: a MediaStore id,
 * a parcelled online entry, and a Uri returned from the ring picker. setUp clears the
 * ContactsManager static instance, mounts external storage with registered stats, installs the
 * MediaStore and contacts hosts, and adds one contact whose id the tests later read back.
 * chooseAnn must run after setUp because it launches the app, follows the intent into the screen
 * and ticks the contact's checkbox. Each test then acts on the screen and checks the contact's
 * CUSTOM_RINGTONE column through ringOf, and tearDown stops the host.
 */
package com.pelrorel.hmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.ContactsHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.service.EveDownloadService;
import com.pelrorel.hmusic.util.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Giving chosen contacts a ring (C3): the screen as the Set dialog's contacts link opens it, with a
 * stored ring, an online entry, or a ring picked through "change ring".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveContactsAddActivityTest {
    // Created fresh in setUp and stopped in tearDown; its app is the context used for the resolver
    // queries, the MediaStore insert and the launched intents.
    AppHost host;
    // Contact id that ContactsHost returned for "Ann"; ringOf filters on it.
    long ann;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Setting the static instance to null keeps a ContactsManager left by an earlier test from
        // carrying over into this one.
        ReflectionHelpers.setStaticField(ContactsManager.class, "instance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The registered StatFs values are 100000 blocks, 50000 free and 50000 available for the
        // external storage path, so the code that queries storage space gets numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaStoreHost.install();
        ann = ContactsHost.install().add("Ann");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    String ringOf(long contact) {
        // The selection on _id matches only the one contact. CUSTOM_RINGTONE is null while no ring
        // is set, which the download test polls on.
        Cursor c = host.app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "_id=" + contact, null, null);
        c.moveToFirst();
        String ring = c.getString(c.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
        c.close();
        return ring;
    }

    /** Opens the screen from the start and ticks Ann in the all-contacts list. */
    Activity chooseAnn(Intent intent) {
        host.launch();
        Activity screen = host.follow(intent.setClass(host.app, EveContactsAddActivity.class));
        // The second child of the contact scroll screen holds the list that is searched for
        // ringtoneListView.
        ListView all = (ListView) ((ViewGroup) screen.findViewById(AppCore.viewIdOfContext("contact_scroll_sreen"))).getChildAt(1)
                .findViewById(AppCore.viewIdOfContext("ringtoneListView"));
        // Clicking the row's checkbox marks the contact as chosen before any button on the screen
        // is pressed.
        all.getChildAt(1).findViewById(AppCore.viewIdOfContext("checkbox")).performClick();
        return screen;
    }

    @Test
    public void aStoredRingIsSetOnTheChosenContactAndTheCheckedSlots() {
        ContentValues row = new ContentValues();
        // A real MediaStore row is inserted first so that its generated id can be passed as
        // media_store_id and its content Uri compared with what gets stored.
        row.put(MediaStore.Audio.Media.DATA, Environment.getExternalStorageDirectory() + "/Music/Spring.mp3");
        row.put(MediaStore.Audio.Media.TITLE, "Spring");
        Uri ring = host.app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        Activity screen = chooseAnn(new Intent().putExtra("media_store_id", ContentUris.parseId(ring)).putExtra("type", 1));
        screen.findViewById(AppCore.viewIdOfContext("btnComp2")).performClick();
        // The same Uri has to appear as Ann's custom ringtone and as the default TYPE_RINGTONE
        // ring.
        assertEquals(ring.toString(), ringOf(ann));
        assertEquals(ring, RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOnlineEntryIsSetOnTheChosenContactOnceDownloaded() {
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = "1003";
        entry.title = "小幸运";
        entry.artist = "田馥甄";
        entry.flags = 256;
        // No media_store_id is passed here, only the parcelled entry, so the ring first has to be
        // downloaded.
        chooseAnn(new Intent().putExtra("online_category", entry)).findViewById(AppCore.viewIdOfContext("btnComp2")).performClick();
        // Started services are drained in order until the download service's intent turns up,
        // which skips any other service that started first.
        Intent queued = shadowOf(host.app).getNextStartedService();
        while (!queued.getComponent().getClassName().equals(EveDownloadService.class.getName())) {
            queued = shadowOf(host.app).getNextStartedService();
        }
        // Robolectric records started services without running them, so the service is built from
        // the queued intent and given flags 0 and start id 1.
        Robolectric.buildService(EveDownloadService.class, queued).create().startCommand(0, 1);
        // Ann's ring is checked at most 100 times, with AppHost.run(100) between checks. The loop
        // stops as soon as the ring is set.
        for (int i = 0; i < 100 && ringOf(ann) == null; i++) {
            AppHost.run(100);
        }
        // The stored ring for online song 1003 gives the path of the downloaded file, and the
        // contact's ringtone Uri has to resolve back to that same path.
        String downloaded = AppCore.getInstance().getStorage().findRingByOnlineSongId("1003").filePath;
        assertEquals(downloaded, PlayerManager.getRingFromUri(host.app, ringOf(ann)).filePath);
    }

    @Test
    public void aRingPickedThroughChangeRingGoesToTheChosenContacts() {
        // No MediaStore row is inserted for id 5, and the assertions check only the picked Uri.
        Activity screen = chooseAnn(new Intent().putExtra("media_store_id", 5L));
        screen.findViewById(AppCore.viewIdOfContext("btnChangeRing")).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EveRingToneActivity.class.getName(), picker.intent.getComponent().getClassName());
        Uri picked = Uri.parse("content://media/external/audio/media/7");
        // RESULT_OK carries the picked Uri under RingtoneManager's EXTRA_RINGTONE_PICKED_URI. No
        // button press follows, so the result alone must apply the ring and finish the screen.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), ringOf(ann));
        assertTrue(screen.isFinishing());
    }
}
