/*
 * Runs MusicApiImpl against a BackendStub that serves stubs/server/data on a local port, with a
 * connected Wi-Fi network faked so that network checks pass. startServer points the static
 * AppCore.serverUrl at that port before each test, and stopServer shuts the stub down afterwards.
 * Each test groups the calls of one area: lists and paging, search, ring info with a resumed
 * download, login and feedback, billing, and behaviour once the server has stopped. The results
 * are checked against the fixed rows in the data folder, and feedback is appended to its
 * feedback.txt.
 */
package com.pelrorel.hmusic.api.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.BackendStub;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.NotificationEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.api.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** MusicApiImpl against the backend stand-in, one test per kind of request the jobs make. */
@RunWith(RobolectricTestRunner.class)
public class MusicApiImplTest {
    /**
     * Resolved against the working directory, which the tests read from directly to compare files.
     */
    static final File DATA = new File("stubs/server/data");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    BackendStub server;
    /**
     * JUnit builds a new test instance for each test, so the api and state such as hasMore() start
     * fresh every time.
     */
    MusicApiImpl api = new MusicApiImpl();

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Marks a connected Wi-Fi network as active for the application context that the API runs
        // in.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = new BackendStub(DATA);
        // The port that start(0) returns goes into the static server URL that the API reads.
        AppCore.serverUrl = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tabsListPagesAndCategories() {
        ArrayList tabs = new ArrayList();
        // The first tab returned is a category, not an item, keyed sqb_hot.
        assertTrue(api.getTabs("nemo_tab", tabs));
        assertEquals("sqb_hot", ((EveCategoryEntry) tabs.get(0)).key);
        assertFalse(((EveCategoryEntry) tabs.get(0)).isItem());

        EveCategoryEntry list = new EveCategoryEntry();
        ArrayList songs = new ArrayList();
        // Page 0 of sqb_all returns ten songs and sets hasMore on the passed list entry. Page 1
        // returns the remaining two and clears it, so the list has 12 songs in all.
        assertTrue(api.getList("sqb_all", 0, null, songs, list, null));
        assertEquals(10, songs.size());
        assertTrue(list.hasMore);
        EveCategoryEntry song = (EveCategoryEntry) songs.get(0);
        assertEquals("1001", song.getId());
        assertEquals("周杰伦", song.artist);
        assertTrue(song.isItem() && song.hasIcon());
        songs.clear();
        assertTrue(api.getList("sqb_all", 1, null, songs, list, null));
        assertEquals(2, songs.size());
        assertFalse(list.hasMore);

        songs.clear();
        // A category list request fills songs the same way, starting with song 1012.
        assertTrue(api.getCategoryList("category", "song", "241", 0, songs, list));
        assertEquals("1012", ((EveCategoryEntry) songs.get(0)).getId());
    }

    @Test
    public void searchSuggestionsAndHotWords() {
        ArrayList found = new ArrayList();
        // search records its paging inside the api itself, which hasMore() reads back.
        assertTrue(api.search("周杰伦", 1, found));
        assertEquals(2, found.size());
        assertFalse(api.hasMore());
        ArrayList words = new ArrayList();
        assertTrue(api.getSuggestions("alarm", words));
        // The query alarm returns a suggestion that differs from it in case.
        assertEquals(Arrays.asList("Alarm Works"), words);
        words.clear();
        assertTrue(api.getHotWords(words));
        assertEquals("周杰伦", words.get(0));
    }

    @Test
    public void ringInfoThenResumedDownloadAndImage() throws Exception {
        RingtoneController ring = new RingtoneController();
        // getRingInfo puts the tone URL in ringtoneTitle, the same value that getToneUrl returns
        // for the id.
        assertTrue(api.getRingInfo("1003", ring));
        assertTrue(ring.ringtoneTitle.endsWith("/files/tone659.mp3"));
        assertNotEquals(-1, ring.orderState);
        assertEquals(ring.ringtoneTitle, api.getToneUrl("1003"));
        assertEquals("小幸运", api.getToneAttribute("1003", "crbt_name"));

        byte[] audio = Files.readAllBytes(new File(DATA, "files/tone659.mp3").toPath());
        File target = new File(tmp.getRoot(), "ring.mp3");
        // A .tmp file next to the target, holding the first 5000 bytes, stands for an interrupted
        // download.
        try (FileOutputStream partial = new FileOutputStream(target + ".tmp")) {
            partial.write(audio, 0, 5000);
        }
        // With the true argument, the call must complete from the partial file, and the target
        // must then equal the whole served audio.
        assertTrue(HttpCaller.downloadFileBuffered(ring.ringtoneTitle, target.getPath(), true, 4096, null));
        assertArrayEquals(audio, Files.readAllBytes(target.toPath()));

        ArrayList rows = new ArrayList();
        assertTrue(api.getList("sqb_hot", 0, "6", rows, null, null));
        File image = new File(tmp.getRoot(), "img/red.png");
        // The img subfolder does not exist yet, so a successful downloadFile shows that the
        // missing parent folder is created.
        assertTrue(api.downloadFile(((EveCategoryEntry) rows.get(0)).image, image.getPath()));
        assertArrayEquals(Files.readAllBytes(new File(DATA, "files/red.png").toPath()), Files.readAllBytes(image.toPath()));
    }

    @Test
    public void deviceLoginVersionFeedbackAndNotices() throws Exception {
        // uuid is static; clearing it first makes the not-null check prove that deviceLogin set
        // it.
        UserInfoManager.uuid = null;
        assertTrue(api.deviceLogin(RuntimeEnvironment.getApplication()));
        assertNotNull(UserInfoManager.uuid);
        VersionInfo info = new VersionInfo();
        assertTrue(api.checkVersion(RuntimeEnvironment.getApplication(), info));
        assertEquals(VersionInfo.UPGRADE_NONE, info.getUpgrade());
        assertEquals("修复若干问题", info.verDesc);

        // The ampersand and the Chinese text check that the request encoding keeps them intact in
        // the stored line.
        assertTrue(api.sendFeedback("铃声很好听 & 多", "me@example.org"));
        // The lines are joined with List.toString, and the assertion prints them as its message on
        // failure.
        String stored = Files.readAllLines(new File(DATA, "feedback.txt").toPath()).toString();
        assertTrue(stored, stored.contains("me@example.org\t铃声很好听 & 多"));

        NotificationEntry notice = new NotificationEntry();
        assertTrue(api.getNotice(0, notice));
        assertEquals("新铃声上架", notice.title);
        // The data holds a single notice, so index 1 returns false.
        assertFalse(api.getNotice(1, new NotificationEntry()));
    }

    @Test
    public void billingAnswersNotOrdered() throws Exception {
        // The reply must parse as JSON containing BasicJTResponse.res_code, and that code must not
        // be 0000.
        assertNotEquals("0000", new JSONObject(api.sendVerifyCode("13800000000")).getJSONObject("BasicJTResponse").getString("res_code"));
        assertFalse(api.openCrbtService("13800000000", "1234"));
        assertEquals(-1, api.getPackagePrice("box1").price);
        ArrayList box = new ArrayList();
        // An empty key still returns true, but with no rows.
        assertTrue(api.getList("", 0, null, box, null, null));
        assertTrue(box.isEmpty());
    }

    /** Lists and feedback report failure; the billing answers that callers dereference stay non-null. */
    @Test
    public void serverDown() throws Exception {
        // Once the stub has stopped, list and feedback calls return false, while getPackagePrice
        // still returns an object. sendVerifyCode must still return text that the JSONObject
        // constructor can parse, or the constructor throws.
        server.stop();
        assertFalse(api.getList("sqb_hot", 1, "6", new ArrayList(), null, null));
        assertFalse(api.sendFeedback("text", "a@b.c"));
        assertNotNull(api.getPackagePrice("box1"));
        new JSONObject(api.sendVerifyCode("13800000000"));
    }
}
