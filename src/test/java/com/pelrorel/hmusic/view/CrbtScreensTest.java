/*
 * Walks a ring-back package under the tab host. setUp launches the app with AppCore.cttReady set,
 * opens the package screen from Home and keeps its EveCRBTListView. Each test then taps rows and
 * dialogs and checks the toast that ends the flow. row and option read views from the list's
 * present children, and option opens a row's panel before returning one of its buttons.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.ShadowPcmAudioTrack;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A telecom ring-back package from the Home tab: its tones, a preview, an order, a set-default and an unsubscribe, all ending not ordered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class,
        TabShadows.Sandbox.class, ShadowPcmAudioTrack.class})
public class CrbtScreensTest {
    AppHost host;
    EveCRBTListView list;

    @Before
    public void openPackage() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // cttReady is set before launch, so the screens see it from the start.
        AppCore.cttReady = true;
        Activity home = AppHost.currentTab(host.launch());
        home.findViewById(AppCore.viewIdOfContext("tv_ringtone_manager_5_popu")).performClick();
        Activity pack = host.follow(shadowOf(host.app).getNextStartedActivity());
        assertEquals("流行无限音乐包", pack.getTitle().toString());
        list = (EveCRBTListView) pack.findViewById(AppCore.viewIdOfContext("listView"));
    }

    @After
    public void stopHost() {
        host.stop();
        // Both flags are static fields, so they are cleared here or they would carry into the next
        // test.
        AppCore.cttReady = AppCore.cmmReady = false;
    }

    View row(int i, String id) {
        // getChildAt indexes the list's present children, so i counts rows on screen, not adapter
        // positions.
        return list.getChildAt(i).findViewById(AppCore.viewIdOfContext(id));
    }

    View option(int i, String id) {
        // The row is looked up again after the 300 ms run, once the tap on btnOption has been
        // handled.
        row(i, "btnOption").performClick();
        AppHost.run(300);
        return row(i, id);
    }

    @Test
    public void aToneOfThePackagePlaysAndOpeningThePackageEndsNotOrdered() {
        row(0, "viewItem").performClick();
        AppHost.run(2000);
        // The 2000 ms run gives the preview time to start, after which PlayerManager holds the
        // row's ring.
        assertEquals("晴天", PlayerManager.getCurrentRing().title);

        // 订购 (set default) on a row of a package not yet opened orders the package.
        TextView order = (TextView) option(1, "btnSetDefault");
        assertEquals("订购", order.getText().toString());
        order.performClick();
        AppHost.run(1000);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("未订购，立即订购彩铃音乐盒包", ((TextView) first.findViewById(AppCore.viewIdOfContext("alertTitle"))).getText().toString());
        // button1 closes the first dialog, and the order then goes through the open-package dialog
        // below.
        first.findViewById(AppCore.viewIdOfContext("button1")).performClick();

        list.findViewById(AppCore.viewIdOfContext("tv_ct_open_mouth")).performClick();
        AppHost.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This is a new dialog, not the first one shown again.
        assertNotSame(first, dialog);
        assertEquals("5元/月", ((TextView) dialog.findViewById(AppCore.viewIdOfContext("tv_crbt_price"))).getText().toString());
        ((TextView) dialog.findViewById(AppCore.viewIdOfContext("et_input_phnum_dailog"))).setText("18912345678");
        TextView getCode = (TextView) dialog.findViewById(AppCore.viewIdOfContext("btn_get_identifycode_dailog"));
        getCode.performClick();
        AppHost.run(1000);
        // The get-code button's text changes once the code request has been handled.
        assertEquals("重新获取", getCode.getText().toString());
        ((TextView) dialog.findViewById(AppCore.viewIdOfContext("et_input_identifycode_dailog"))).setText("123456");
        // button2 submits the number and code, and the flow still ends with the not-ordered toast.
        dialog.findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(1000);
        assertEquals("订购失败,未订购", ShadowToast.getTextOfLatestToast());
    }

    /** Once the package is open (its flag kept by an earlier run), 订购 on a tone sets it as the default ring-back tone: not ordered. */
    @Test
    public void aToneOfAnOpenPackageSetAsDefaultEndsNotOrdered() {
        // The flag written here marks the package as open, so the tap below takes the set-default
        // path instead of ordering.
        new PrefsStore(host.app).putBoolean("mouth_five_lxwx", true).commit();
        option(1, "btnSetDefault").performClick();
        AppHost.run(1000);
        assertEquals("未订购", ShadowToast.getTextOfLatestToast());
    }

    /** The carrier SDK comes up while the list shows (its init can finish late): rows offer 退订, and the list reloads from the SDK. */
    @Test
    public void unsubscribingOnceTheCarrierSdkIsUpReloadsNotOrdered() {
        // cmmReady is set after setUp has shown the list, so the rows pick it up while already on
        // screen.
        AppCore.cmmReady = true;
        TextView unsubscribe = (TextView) option(0, "btnDelete");
        assertEquals("退订", unsubscribe.getText().toString());
        unsubscribe.performClick();
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(2000);
        assertEquals("未订购", ShadowToast.getTextOfLatestToast());
        // After the reload, the list's parent flipper shows its first child.
        assertEquals(0, ((CrbtManagerView) list.getParent()).getDisplayedChild());
    }
}
