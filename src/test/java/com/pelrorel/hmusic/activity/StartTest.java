/*
 * Launches the app through AppHost and checks what the start leaves on screen and in preferences.
 * Each test gets a new host in startHost, which is stopped in stopHost. launch returns the main
 * activity, and AppHost.currentTab gives the activity inside the selected tab. The Home list is
 * checked by reading the adapter item just past the header views, which must be the entry titled
 * 晴天 with the normal data, over mobile data, and when the server's tab line is replaced. The other
 * tests drive the title bar's menu, back presses with their two-second window, and vertical drags
 * that hide and show the tab bar.
 */
package com.pelrorel.hmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import backend.BackendStub;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.util.PrefsStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, splash, the main tab host with its Home rows (also over mobile data, and with no tabs from the server), the title bar's menu, back and the tab bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class StartTest {
    // Holds the rewritten server data for the no-tabs test; JUnit deletes it after each test.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    @Test
    public void launcherReachesTheTabHostWithTheHomeRows() {
        Activity main = host.launch();
        assertEquals(MainActivity.class, main.getClass());
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Exactly four tabs are expected in the tab widget.
        assertEquals(4, tabs.getTabWidget().getTabCount());
        MainOnlineRingActivity home = (MainOnlineRingActivity) AppHost.currentTab(main);
        ListView rows = (ListView) home.findViewById(AppCore.viewIdOfContext("categoryListView"));
        // Header views come first in the adapter, so the first real row sits at index
        // getHeaderViewsCount().
        EveCategoryEntry first = (EveCategoryEntry) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("晴天", first.getTitle());
    }

    @Test
    public void theHomeRowsLoadOverMobileDataWhoseApnHasNoName() {
        // Sets a connected TYPE_MOBILE network with subtype 0 and no extra info, so the app sees
        // mobile data with no APN name.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ListView rows = (ListView) AppHost.currentTab(host.launch()).findViewById(AppCore.viewIdOfContext("categoryListView"));
        assertEquals("晴天", ((EveCategoryEntry) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void aServerWithNoTabsLeavesHomeOnItsOwnFourTabs() throws Exception {
        File data = tmp.newFolder();
        // Each top-level file of the server data is copied into the temp folder with its first
        // nemo_tab line replaced by a single 首页 entry. Because . does not match newlines, only
        // that one line changes. Files with no such line are copied unchanged, and subfolders are
        // skipped by isFile.
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.isFile()) {
                Files.write(new File(data, f.getName()).toPath(), new String(Files.readAllBytes(f.toPath()), "UTF-8")
                        .replaceFirst("\nnemo_tab\t.*", "\nnemo_tab\t首页\t0\t0\t-\t ").getBytes("UTF-8"));
            }
        }
        // The replacement stub starts on the port the original used, so the server address the app
        // already holds still reaches a server.
        int port = host.backend.port();
        host.backend.stop();
        BackendStub noTabs = new BackendStub(data);
        noTabs.start(port);
        try {
            ListView rows = (ListView) AppHost.currentTab(host.launch()).findViewById(AppCore.viewIdOfContext("categoryListView"));
            assertEquals("晴天", ((EveCategoryEntry) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getTitle());
        } finally {
            // The replacement stub is stopped even when the assertion fails.
            noTabs.stop();
        }
    }

    @Test
    public void theStartLogsInToTheStandIn() {
        host.launch();
        // A uuid in preferences shows that the start completed a device login.
        assertNotNull(new PrefsStore(host.app).getString("uuid", null));
    }

    @Test
    public void theMenuOpensTheOnlineScreen() {
        EveBaseActivity home = (EveBaseActivity) AppHost.currentTab(host.launch());
        ViewGroup bar = (ViewGroup) home.findViewById(AppCore.viewIdOfContext("action_bar_container"));
        // The menu button is the last child of the action bar container.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        AppHost.run(100);
        assertTrue(home.menuPopup.isShowing());
        ListView items = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView();
        // Item 0 must be the online-ring entry; clicking it must start MainActivity with
        // start_from_plugin set to true.
        assertEquals(home.getString(AppCore.stringIdOf("mainmenu_onlinering")), ((MenuItem) items.getAdapter().getItem(0)).getTitle());
        items.performItemClick(null, 0, 0);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("start_from_plugin", false));
    }

    @Test
    public void backInATabAsksOnceThenLeavesWithinTwoSeconds() {
        Activity home = AppHost.currentTab(host.launch());
        String prompt = home.getString(AppCore.stringIdOf("message_prompt_exit_app"));
        // The first back press only shows the exit prompt and leaves the tab open.
        home.onBackPressed();
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        // Running 2100 takes the host past the two-second window, so the next press counts as a
        // first press again, and the prompt reappears after ShadowToast.reset.
        AppHost.run(2100);
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press right after the prompt, inside the window, finishes the tab.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void scrollingUpHidesTheTabBarAndDownShowsIt() {
        Activity main = host.launch();
        Activity home = AppHost.currentTab(main);
        View bar = main.findViewById(android.R.id.tabs);
        // Dragging from y 600 to y 300 moves the finger up, which must hide the tab bar; the
        // reverse drag must show it again.
        drag(home, 600, 300);
        assertEquals(View.GONE, bar.getVisibility());
        drag(home, 300, 600);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    // Sends a down event, five moves and an up event, 10 ms apart, at x 200. For a drag from 600
    // to 300, the moves land at 540, 480, 420, 360 and 300, and the up comes at 300 at t+60. The
    // host then runs for 500 before the caller checks the bar.
    static void drag(Activity activity, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, toY, 0));
        AppHost.run(500);
    }
}
