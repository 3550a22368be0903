/*
 * Runs the online catalogue screens, reached through the start screen's tab host, against the
 * catalogue that the host's BackendStub serves. The tests cover ring preview, categories and
 * banners, the carrier order and gift dialogs, paging on the All tab through a backend outage, a
 * weekly issue's download and share, search from the menu, and the retry view. startHost gives
 * each test a fresh AppHost with mounted storage, free space and MediaStore. Each test then sets
 * the AppCore carrier flags it needs before launch, and stopHost clears those statics and the
 * UserInfoManager counts so that no route leaks into the next test. The static helpers find lists,
 * rows, entries and dialog fields by id name, and other test classes here reuse them. They all let
 * posted work run through AppHost.run after a tap, since the screens answer asynchronously.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendStub;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.activity.EveOnlineListActivity;
import com.pelrorel.hmusic.activity.OnlineAllActivity;
import com.pelrorel.hmusic.activity.ShareMessageActivity;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.ShadowPcmAudioTrack;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.service.EveDownloadService;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.EveScrollScreen;
import com.pelrorel.hmusic.widget.EveTabView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The online catalogue from the start's tab host, on the backend stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class,
        TabShadows.Sandbox.class, ShadowPcmAudioTrack.class})
public class OnlineCatalogueTest {
    // Per-test host, built in startHost and stopped in stopHost; it exposes the application, the
    // backend and intent following.
    AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the storage path as 100000 blocks, 50000 of them free and 50000 available, so
        // downloads see room on the card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // As on a device, a missing image file decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Installed before any launch, so the screens' MediaStore queries have a provider to
        // answer them.
        MediaStoreHost.install();
    }

    @After
    public void stopHost() {
        host.stop();
        // These flags are static and set by single tests to choose a route, so they are cleared
        // after every test.
        AppCore.cmmReady = AppCore.cttReady = AppCore.showCailing = AppCore.inited = AppCore.isMx2 = false;
        UserInfoManager.simCount = UserInfoManager.ctCount = 0;
    }

    // Finds the category list by its id name anywhere under the given view; the Activity overload
    // below searches the window's decor view.
    static ListView list(View screen) {
        return (ListView) screen.findViewById(AppCore.viewIdOfContext("categoryListView"));
    }

    static ListView list(Activity screen) {
        return list(screen.getWindow().getDecorView());
    }

    /** The shown row of the list's index-th entry. */
    static View row(ListView list, int index) {
        // The index counts entries, not children. Header views are added to it, and the first
        // visible position is subtracted because getChildAt sees only laid-out rows. For example,
        // with one header and the list scrolled so that position 5 is on top, index 10 gives child
        // 1 + 10 - 5 = 6.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    static EveCategoryEntry entry(ListView list, int index) {
        // The adapter covers every position, so only the header count is added here, with no
        // scroll offset.
        return (EveCategoryEntry) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
    }

    static String title(ListView list, int index) {
        return entry(list, index).getTitle();
    }

    static void click(View row, String id) {
        row.findViewById(AppCore.viewIdOfContext(id)).performClick();
        // 300 ms lets the work posted by the tap run before the caller checks anything.
        AppHost.run(300);
    }

    /** Taps a ring row and lets one frame redraw the list. */
    static void tapRing(ListView list, int index) {
        row(list, index).findViewById(AppCore.viewIdOfContext("viewItem")).performClick();
        // Only 20 ms, enough for one redraw but short of the longer playback runs.
        AppHost.run(20);
    }

    Activity followNext() {
        // Builds the activity that the last tap started, so the test can go on inside it.
        return host.follow(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void homeTabsPlayARingAndOpenCategoriesAndBanners() {
        Activity home = AppHost.currentTab(host.launch());
        // The tab strip is found by a raw id; its child 3 is the 更多 tab.
        EveTabView tabs = (EveTabView) home.findViewById(-13395695);
        assertEquals("更多", ((TextView) tabs.getChildAt(3)).getText().toString());
        ListView hot = list(home);
        assertEquals("晴天", title(hot, 0));

        // Without a storage card a tap only says so; with one it plays the ring through the service
        // and shows its progress, and a second tap stops it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tapRing(hot, 0);
        // With storage removed the tap starts no ring and shows a dialog, which is dismissed
        // before the card is mounted again.
        assertNull(PlayerManager.getCurrentRing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapRing(hot, 0);
        // Song id "1001" belongs to the first hot entry, 晴天.
        assertEquals("1001", PlayerManager.getCurrentRing().onlineSongId);
        assertEquals(View.VISIBLE, row(hot, 0).findViewById(AppCore.viewIdOfContext("play_progress")).getVisibility());
        // Playback runs for a while, and then a tap on the same row stops it.
        AppHost.run(1000);
        click(row(hot, 0), "viewItem");
        assertNull(PlayerManager.getCurrentRing());

        // Changing tabs stops the preview and loads that tab's page: categories, which open their list.
        tapRing(hot, 1);
        assertNotNull(PlayerManager.getCurrentRing());
        // A preview is started on row 1 first, so the tab change has a ring to stop.
        tabs.getChildAt(3).performClick();
        AppHost.run(1500);
        assertNull(PlayerManager.getCurrentRing());
        // The tab strip's parent is the EveOnlineView, whose categoryPages entry 3 belongs to tab
        // 3.
        ListView more = list((View) ((EveOnlineView) tabs.getParent()).categoryPages.get(3));
        assertEquals("热门", title(more, 0));
        // The category's image must have been fetched and written to a non-empty file.
        assertTrue(new File(entry(more, 0).getImageFile()).length() > 0);
        // The adapter position passed here is plain 0, with no header count added.
        more.performItemClick(row(more, 0), 0, 0);
        Activity category = followNext();
        assertEquals(OnlineAllActivity.class, category.getClass());
        assertEquals("热门", category.getTitle().toString());
        assertEquals("夜空中最亮的星", title(list(category), 2));

        // The first tab's banner opens its list too.
        EveScrollScreen banners = (EveScrollScreen) home.findViewById(AppCore.viewIdOfContext("scroll_screen"));
        // The banner on screen 0 opens 经典 and the one on screen 1 opens 新歌, so the expected title
        // follows whichever screen is current.
        String shown = new String[] {"经典", "新歌"}[banners.getCurrentScreen()];
        banners.getChildAt(banners.getCurrentScreen()).performClick();
        assertEquals(shown, followNext().getTitle().toString());
    }

    /** Opens the first row's order dialog by the button and fills in the own number, a code and, for a gift, the friend's number. */
    static Dialog orderDialog(ListView list, String button, String phone, String friend) {
        // Row 0's option panel must already be open, because the button lives in it.
        click(row(list, 0), button);
        // The tap has just opened the dialog, so the latest dialog is the one to fill.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(AppCore.viewIdOfContext("et_input_phnum_dailog"))).setText(phone);
        ((TextView) dialog.findViewById(AppCore.viewIdOfContext("et_input_identifycode_dailog"))).setText("123456");
        ((TextView) dialog.findViewById(AppCore.viewIdOfContext("et_input_tophnum_dailog"))).setText(friend);
        return dialog;
    }

    static void click(Dialog dialog, String id) {
        // Looks the id up across the dialog's whole window, then waits as the row click does.
        click(dialog.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(AppCore.viewIdOfContext(id))).getText().toString();
    }

    /** Telecom route: a priced row's order dialog refuses a bad number; a good one meets "open the service first", whose opening is refused; a gift likewise ends refused. */
    @Test
    public void telecomRowOrderAndGiftEndRefused() throws Exception {
        // Set before launch, so the app reads this subscriber id at start-up.
        shadowOf((TelephonyManager) host.app.getSystemService("phone")).setSubscriberId("460031234567890");
        AppCore.cttReady = true;
        ListView hot = list(AppHost.currentTab(host.launch()));
        click(row(hot, 0), "btnOption");
        // Seven digits are too short, so asking for a code gives the bad-number toast.
        Dialog order = orderDialog(hot, "btnCailing", "1890000", "");
        assertEquals("订购《晴天》作为您的彩铃。", text(order, "alertTitle"));
        assertEquals("2元/次", text(order, "tv_crbt_price"));
        click(order, "btn_get_identifycode_dailog");
        assertEquals("输入的电话号码不正确，请重新输入。", ShadowToast.getTextOfLatestToast());
        click(order, "button1");
        // Reopening through the button makes getLatestDialog return a fresh dialog for the full
        // number.
        order = orderDialog(hot, "btnCailing", "18912345678", "");
        click(order, "btn_get_identifycode_dailog");
        click(order, "button2");
        // 700 ms lets the order request get its answer and show the next dialog.
        AppHost.run(700);
        Dialog open = ShadowDialog.getLatestDialog();
        assertEquals("您暂未开通炫铃功能!\n您是否需要开通炫铃业务？", text(open, "message"));
        // Accepting the offer to open the service ends in the failure dialog checked below.
        click(open, "button2");
        AppHost.run(700);
        assertEquals("开通炫铃失败", text(ShadowDialog.getLatestDialog(), "alertTitle"));
        assertEquals("未订购", text(ShadowDialog.getLatestDialog(), "message"));

        // The friend's number is cut short, so the gift is refused before anything is sent.
        click(orderDialog(hot, "btnPresent", "18912345678", "1391234"), "button2");
        assertEquals("赠送号码填写错误，请重新填写。", ShadowToast.getTextOfLatestToast());
        Dialog gift = orderDialog(hot, "btnPresent", "18912345678", "13912345678");
        assertEquals("赠送《晴天》给您的好友。", text(gift, "alertTitle"));
        click(gift, "button2");
        AppHost.run(700);
        assertEquals("赠送失败,您是非彩铃用户", ShadowToast.getTextOfLatestToast());
    }

    /** Telecom route: Home's 更多 page shows its categories, which open their list. */
    @Test
    public void telecomHomeMorePageOpensItsCategories() throws Exception {
        AppCore.cttReady = true;
        EveTabView tabs = (EveTabView) AppHost.currentTab(host.launch()).findViewById(-13395695);
        tabs.getChildAt(3).performClick();
        AppHost.run(1500);
        ListView more = list((View) ((EveOnlineView) tabs.getParent()).categoryPages.get(3));
        more.performItemClick(row(more, 0), 0, 0);
        assertEquals("热门", followNext().getTitle().toString());
    }

    /** China Mobile route: a row with a ring-back tone offers order, gift and full song, each ending on the carrier SDK's not-ordered answer. */
    @Test
    public void chinaMobileRowButtonsEndNotOrdered() throws Exception {
        // showCailing is set with cmmReady so that all three buttons appear in the panel.
        AppCore.cmmReady = AppCore.showCailing = true;
        ListView hot = list(AppHost.currentTab(host.launch()));
        click(row(hot, 0), "btnOption");
        for (String button : new String[] {"btnCailing", "btnPresent", "btnDownFullSong"}) {
            // isShown is true only if the button and every ancestor are visible.
            assertTrue(row(hot, 0).findViewById(AppCore.viewIdOfContext(button)).isShown());
        }
        click(row(hot, 0), "btnCailing");
        assertEquals("订购失败，请重试!", ShadowToast.getTextOfLatestToast());
        // Clears the toast list so the next identical text can only come from the gift tap.
        ShadowToast.reset();
        click(row(hot, 0), "btnPresent");
        assertEquals("订购失败，请重试!", ShadowToast.getTextOfLatestToast());
        click(row(hot, 0), "btnDownFullSong");
        AppHost.run(700);
        assertEquals("未订购", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allTabPagesOnAndThemeTabShowsThemes() throws Exception {
        AppCore.cmmReady = true;
        AppCore.inited = true;
        Activity main = host.launch();
        ListView all = list(AppHost.openTab(main, "All"));
        // The first page gives 11 entries.
        assertEquals(11, all.getCount());
        // The port is kept so a new stub can serve the same address after the outage.
        int port = host.backend.port();

        // A page that fails leaves the list as it was and says so; the next tap loads it.
        host.backend.stop();
        // Scrolls so that entry 10 is laid out; row() then maps it to a child.
        all.setSelection(10);
        AppHost.run(300);
        all.performItemClick(row(all, 10), 10, 0);
        AppHost.run(1500);
        assertEquals("获取更多数据失败，请检查网络或稍后再试", ShadowToast.getTextOfLatestToast());
        // The failed page leaves the count at 11.
        assertEquals(11, all.getCount());
        BackendStub again = new BackendStub(new File("stubs/server/data"));
        // The new stub reads the same data directory as before.
        again.start(port);
        try {
            all.performItemClick(row(all, 10), 10, 0);
            AppHost.run(1500);
            // Tapping the last entry again loads one more entry, 传奇, at index 11.
            assertEquals(12, all.getCount());
            assertEquals("传奇", title(all, 11));

            Activity themes = AppHost.openTab(main, "RingTheme");
            assertEquals(3, ((GridView) themes.findViewById(AppCore.viewIdOfContext("categoryGridView"))).getCount());
        } finally {
            // Stops the second stub even when an assertion fails, so its port is freed.
            again.stop();
        }
    }

    @Test
    public void weeklyIssueRowDownloadsAndShares() throws Exception {
        // Set before launch; stopHost clears it.
        AppCore.isMx2 = true;
        Activity main = host.launch();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("WeeklyRing");
        AppHost.run(1500);
        ListView issues = list(AppHost.currentTab(main));
        assertEquals("第1期 夏日清凉", title(issues, 0));
        // performItemClick takes an adapter position, so the header count is added here by hand.
        issues.performItemClick(row(issues, 0), issues.getHeaderViewsCount(), 0);
        Activity issue = followNext();
        ListView rows = list(issue);
        assertEquals("第1期 夏日清凉", ((TextView) issue.findViewById(AppCore.viewIdOfContext("info_title"))).getText().toString());
        click(row(rows, 0), "btnOption");

        // Download: the row's job goes to the download service; a second tap finds it queued.
        click(row(rows, 0), "btnDownRing");
        Intent queued = shadowOf(host.app).getNextStartedService();
        // Skips other services the screens started until the download_music request turns up.
        while (!"download_music".equals(queued.getAction())) {
            queued = shadowOf(host.app).getNextStartedService();
        }
        Robolectric.buildService(EveDownloadService.class, queued).create().startCommand(0, 1);
        click(row(rows, 0), "btnDownRing");
        // The second request, with start id 2, finds the job already queued and says so in a
        // toast.
        Robolectric.buildService(EveDownloadService.class, shadowOf(host.app).getNextStartedService()).create().startCommand(0, 2);
        assertEquals("铃声\"平凡之路\"已加入下载队列", ShadowToast.getTextOfLatestToast());
        // Polls at most 100 rounds of 100 ms until storage records song 1007, then checks that its
        // file is non-empty.
        for (int i = 0; i < 100 && AppCore.getInstance().getStorage().findRingByOnlineSongId("1007") == null; i++) {
            AppHost.run(100);
        }
        assertTrue(new File(AppCore.getInstance().getStorage().findRingByOnlineSongId("1007").filePath).length() > 0);

        // Share: the message screen, then the platform's chooser with the ring's name and the text.
        click(row(rows, 0), "btnToShare");
        Activity share = followNext();
        assertEquals(ShareMessageActivity.class, share.getClass());
        assertEquals("平凡之路", ((TextView) share.findViewById(AppCore.viewIdOfContext("text"))).getText().toString());
        ((EditText) share.findViewById(AppCore.viewIdOfContext("msgToShare"))).setText("好听");
        share.findViewById(AppCore.viewIdOfContext("right_button")).performClick();
        // The started activity is the chooser, and the share intent travels inside its
        // EXTRA_INTENT.
        Intent send = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("平凡之路", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("好听", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchFromTheMenuShowsHotWordsSuggestionsAndResults() {
        // The menu opens search only once the carrier SDK is ready.
        AppCore.cmmReady = true;
        EveBaseActivity home = (EveBaseActivity) AppHost.currentTab(host.launch());
        // The menu item is built with the search id and passed straight to the handler.
        home.onOptionsItemSelected(new RoboMenuItem(AppCore.viewIdOfContext("menu_search")));
        Activity search = followNext();
        ListView words = (ListView) search.findViewById(AppCore.viewIdOfContext("listKeyword"));
        // The first hot word carries a leading space.
        assertEquals(" 周杰伦", words.getAdapter().getItem(0));
        ((EditText) search.findViewById(AppCore.viewIdOfContext("searchEdit"))).setText("alarm");
        // 1000 ms lets the typed text fetch its suggestions.
        AppHost.run(1000);
        assertEquals("Alarm Works", words.getAdapter().getItem(0));

        // With the carrier ready, the search itself would go to the carrier SDK (a stand-in that finds
        // nothing); without it, to the backend.
        AppCore.cmmReady = false;
        // The flag is cleared before the tap, so the search goes to the backend, which returns two
        // rows.
        words.performItemClick(words.getChildAt(0), 0, 0);
        AppHost.run(1500);
        Activity results = followNext();
        assertEquals(EveOnlineListActivity.class, results.getClass());
        assertEquals("Alarm Works", results.getTitle().toString());
        ListView rows = list(results);
        assertEquals(2, rows.getCount());
        assertEquals("Soft Chime", title(rows, 1));
    }

    @Test
    public void serverDownShowsTheRetryViewAndARetryLoads() throws Exception {
        int port = host.backend.port();
        // Stopped before launch, so the first load fails and the retry view appears.
        host.backend.stop();
        Activity home = AppHost.currentTab(host.launch());
        View retry = home.findViewById(AppCore.viewIdOfContext("errorView"));
        assertTrue(retry.isShown());
        BackendStub again = new BackendStub(new File("stubs/server/data"));
        again.start(port);
        try {
            retry.performClick();
            AppHost.run(1500);
            // After the retry the first entry is 晴天 again, as in the other home-tab test.
            assertEquals("晴天", title(list(home), 0));
        } finally {
            again.stop();
        }
    }
}
