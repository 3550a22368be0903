/*
 * Exercises the rows of the More tab from a freshly launched host with mounted external storage.
 * tap clicks a row by its view name, runs the host, and then follows the next started activity, or
 * returns null when none was started. confirm presses button2 on the latest dialog for the rows
 * that ask first. The feedback and upgrade checks compare against files under stubs/server/data,
 * and the version test raises host.backend.version so that an upgrade is offered.
 */
package com.pelrorel.hmusic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.R;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.TabShadows;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The More tab's rows: about, feedback, version check with the upgrade download, clear cache; a telecom login made elsewhere. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class MoreTest {
    AppHost host;
    // Opened in openMore for each test; tap and the clear-cache toast check both read from it.
    Activity more;

    @Before
    public void openMore() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // launch returns the main activity, and openTab switches it to the tab labelled More.
        more = AppHost.openTab(host.launch(), "More");
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Taps a row of the More tab and follows the screen it opens, if any. */
    Activity tap(String row) {
        more.findViewById(AppCore.viewIdOfContext(row)).performClick();
        // The host runs for 1000 so the click's follow-up work happens before the queue of started
        // activities is read.
        AppHost.run(1000);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        // A row that only shows a toast or a dialog starts no activity, so the caller gets null.
        return next == null ? null : host.follow(next);
    }

    static void confirm() {
        // Both the upgrade prompt and the clear-cache prompt are accepted through button2.
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(2000);
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        Activity about = tap("textAbout");
        // The expected text is the app name, a newline, and then the version name.
        assertEquals("MemeMusic\n1.0.0", ((TextView) about.findViewById(AppCore.viewIdOfContext("versionView"))).getText().toString());
    }

    @Test
    public void feedbackReachesTheStandInAndAnEmptyOneDoesNot() throws Exception {
        File kept = new File("stubs/server/data/feedback.txt");
        // The file length is recorded first so the test can show that an empty send appends
        // nothing.
        long before = kept.length();
        Activity feedback = tap("textSuggest");
        TextView send = (TextView) feedback.findViewById(AppCore.viewIdOfContext("right_button"));
        ((EditText) feedback.findViewById(AppCore.viewIdOfContext("edttxt_content"))).setText("  ");
        send.performClick();
        AppHost.run(1000);
        assertEquals(feedback.getString(AppCore.stringIdOf("feedback_empty_hint")), ShadowToast.getTextOfLatestToast());
        assertEquals(before, kept.length());
        // nanoTime makes the text unique, so the endsWith check can only match the line written in
        // this run.
        String text = "铃声更新快一点 " + System.nanoTime();
        ((EditText) feedback.findViewById(AppCore.viewIdOfContext("edttxt_content"))).setText(text);
        ((EditText) feedback.findViewById(AppCore.viewIdOfContext("edttxt_email"))).setText("me@example.org");
        // The counter shows the typed length over 140; for example, a 24-character text reads
        // 24/140.
        assertEquals(text.length() + "/140", ((TextView) feedback.findViewById(AppCore.viewIdOfContext("txt_content_count"))).getText().toString());
        send.performClick();
        AppHost.run(2000);
        // The stored line ends with a tab, the email, a tab, the text and a newline.
        assertTrue(Files.readString(kept.toPath()).endsWith("\tme@example.org\t" + text + "\n"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void versionCheckSaysNewestOrDownloadsTheOfferedPackageForTheInstaller() throws Exception {
        tap("textVersion");
        // With the backend's default version, the check only shows the already-newest toast.
        assertEquals("当前已是最新版本, 不需要升级!", ShadowToast.getTextOfLatestToast());
        // Raising latest to 2.0.0, above the app's 1.0.0, makes the next check offer the upgrade
        // that confirm accepts.
        host.backend.version.put("latest", "2.0.0");
        tap("textVersion");
        confirm();
        File apk = new File(StoragePaths.downloadDir, "RingExpert_UpgradePackage.apk");
        // The saved package must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/mememusic.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // After the download, an ACTION_VIEW intent with the file Uri and the package-archive MIME
        // type hands the file to the installer.
        Intent install = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // Each of the three cache folders gets a marker file, so the test shows that every folder
        // is emptied and not just one.
        String[] dirs = {StoragePaths.cacheMusicDir, StoragePaths.imageDir, StoragePaths.cacheDir};
        for (String dir : dirs) {
            // createNewFile returns false if the file already exists, so this also fails when a
            // marker from an earlier run was left behind.
            assertTrue(new File(dir, "cached").createNewFile());
        }
        tap("textClearCache");
        confirm();
        for (String dir : dirs) {
            assertFalse(new File(dir, "cached").exists());
        }
        assertEquals(more.getString(AppCore.stringIdOf("cache_cleared")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTelecomLoginElsewhereKeepsMoreOpenWhenItHasNoLoginRow() {
        AppCore.cttReady = true;
        // cttReady is static, so the finally block resets it even when an assertion fails.
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup().get();
            ((EditText) login.findViewById(R.id.edtxt_username)).setText("18912345678");
            login.findViewById(R.id.btn_login).performClick();
            AppHost.run(100);
            assertTrue(login.isFinishing());
            // The login's broadcast must not finish the More tab that is already open.
            assertFalse(more.isFinishing());
        } finally {
            AppCore.cttReady = false;
        }
    }
}
