package com.pelrorel.hmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.R;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.TabShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The More tab's carrier rows, shown by the carrier flags: membership and the CP package (carrier SDK), the telecom number login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class CarrierRowsTest {
    AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void stopHost() {
        host.stop();
        AppCore.cttReady = AppCore.cmmReady = false;
    }

    /** Taps a row and follows the screen it opens. */
    Activity tap(Activity screen, String row) {
        screen.findViewById(AppCore.viewIdOfContext(row)).performClick();
        AppHost.run(1000);
        return host.follow(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void membershipAndTheCpPackageEndNotOrdered() {
        AppCore.cmmReady = true;
        Activity more = AppHost.openTab(host.launch(), "More");
        more.findViewById(AppCore.viewIdOfContext("textOpenCm")).performClick();
        AppHost.run(1000);
        assertEquals("订购失败，请重试!", ShadowToast.getTextOfLatestToast());

        Activity cp = tap(more, "textOpenCp");
        ListView tones = (ListView) cp.findViewById(AppCore.viewIdOfContext("music_list"));
        tones.performItemClick(tones.getChildAt(0), 0, 0);
        AppHost.run(1000);
        assertEquals("开通包月功能后即可试听和下载歌曲！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("message"))).getText().toString());
        cp.findViewById(AppCore.viewIdOfContext("openMonth")).performClick();
        AppHost.run(1000);
        assertEquals("订购失败，请重试!", ShadowToast.getTextOfLatestToast());
        cp.findViewById(AppCore.viewIdOfContext("cancelMonth")).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(1000);
        assertEquals("未订购", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTelecomLoginShowsItsNumberOnMore() {
        AppCore.cttReady = true;
        Activity more = AppHost.openTab(host.launch(), "More");
        Activity login = tap(more, "text_ct_number");
        ((TextView) login.findViewById(R.id.edtxt_username)).setText("18912345678");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.run(500);
        assertEquals("18912345678", ((TextView) more.findViewById(AppCore.viewIdOfContext("text_ct_number"))).getText().toString());
        View change = more.findViewById(AppCore.viewIdOfContext("text_ct_changenumber"));
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(500);
        Intent again = shadowOf(host.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("type", 0));
    }
}
