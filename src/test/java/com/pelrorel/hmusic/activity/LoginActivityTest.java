/*
 * Checks the telecom number login screen: a refused number leaves the screen open with isCtLogin
 * still false, and an accepted one finishes the screen, stores CtPhoneNumber and sends a
 * CT_LOGIN_SUCC_UPDATE_TITLE broadcast last. The static AppCore.cttReady flag is set inside the
 * test and cleared after it.
 */
package com.pelrorel.hmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.R;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.util.PrefsStore;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The telecom number login: only an 11-digit mobile number is kept, then announced to the screens that follow it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.OFF)
public class LoginActivityTest {

    @After
    public void clearFlags() {
        // The flag is static and shared with other test classes, so it is reset after every test
        // here, whether the test passed or failed.
        AppCore.cttReady = false;
    }

    @Test
    public void aBadNumberIsRefusedAndAGoodOneIsKept() throws Exception {
        // Carrier initialisation is awaited before the flag is set and the screen is built.
        AppHost.awaitCarrierInit();
        AppCore.cttReady = true;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup().get();
        EditText number = (EditText) login.findViewById(R.id.edtxt_username);
        // Both numbers have 11 digits, so the refusal of this one depends on more than its length.
        number.setText("12912345678");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("输入的电话号码不正确，请重新输入。", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused number must not mark the user as logged in.
        assertFalse(new PrefsStore(login).getBoolean("isCtLogin", false));

        number.setText("18912345678");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(login.isFinishing());
        assertEquals("18912345678", new PrefsStore(login).getString("CtPhoneNumber", null));
        List<Intent> sent = shadowOf(login.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, so broadcasts sent earlier in the test do not
        // affect the result.
        assertEquals("CT_LOGIN_SUCC_UPDATE_TITLE", sent.get(sent.size() - 1).getAction());
    }
}
