package com.pelrorel.hmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.TabShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: launcher, splash, the main tab host with its Home rows, and the title bar's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Sandbox.class})
public class StartTest {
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
        assertEquals(4, tabs.getTabWidget().getTabCount());
        MainOnlineRingActivity home = (MainOnlineRingActivity) AppHost.currentTab(main);
        ListView rows = (ListView) home.findViewById(AppCore.viewIdOfContext("categoryListView"));
        EveCategoryEntry first = (EveCategoryEntry) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("晴天", first.getTitle());
    }

    @Test
    public void theMenuOpensTheOnlineScreen() {
        EveBaseActivity home = (EveBaseActivity) AppHost.currentTab(host.launch());
        ViewGroup bar = (ViewGroup) home.findViewById(AppCore.viewIdOfContext("action_bar_container"));
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        AppHost.run(100);
        assertTrue(home.menuPopup.isShowing());
        ListView items = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView();
        assertEquals(home.getString(AppCore.stringIdOf("mainmenu_onlinering")), ((MenuItem) items.getAdapter().getItem(0)).getTitle());
        items.performItemClick(null, 0, 0);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("start_from_plugin", false));
    }
}
