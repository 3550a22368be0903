/*
 * Robolectric tests of CrbtManagerView, shown on the RingManager tab once AppCore.cttReady is set.
 * The page first sends the user to LoginActivity with a toast, and after a login its flipper moves
 * to child 3. The static helpers page and find locate tab pages by class in the decor view, and
 * EveThemeManagerViewTest uses them as well.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.R;
import com.pelrorel.hmusic.activity.LoginActivity;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.widget.EveScrollScreen;
import com.pelrorel.hmusic.widget.EveTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The RingManager tab's 我的彩铃 page on the telecom route: a login first, then the caller's ordered tones: none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class MyCrbtTabTest {
    AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.stop();
        // cttReady is static, so it is cleared after each test.
        AppCore.cttReady = false;
    }

    @Test
    public void withoutALoginThePageAsksForOneThenListsNoOrderedTone() {
        AppCore.cttReady = true;
        Activity manager = AppHost.openTab(host.launch(), "RingManager");
        // The decor view is kept so the page can still be found in the manager's window after the
        // login activity has been used.
        View root = manager.getWindow().getDecorView();
        page(manager, CrbtManagerView.class);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        Activity login = host.follow(shadowOf(host.app).getNextStartedActivity());
        assertEquals(LoginActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.edtxt_username)).setText("18912345678");
        login.findViewById(R.id.btn_login).performClick();
        // A long run gives the login request and the page's reload time to finish before the child
        // index is read.
        AppHost.run(2000);
        assertEquals(3, ((CrbtManagerView) find(root, CrbtManagerView.class)).getDisplayedChild());
    }

    /** Shows the RingManager tab's page of the given class by a tap on its tab, and returns it. */
    static <T extends View> T page(Activity manager, Class<T> type) {
        // The pages under EveScrollScreen and the tabs under EveTabView share indices, so tapping
        // tab i shows page i. If no page matches, the method throws an AssertionError naming the
        // class.
        View root = manager.getWindow().getDecorView();
        ViewGroup pages = (ViewGroup) find(root, EveScrollScreen.class);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (type.isInstance(pages.getChildAt(i))) {
                ((ViewGroup) find(root, EveTabView.class)).getChildAt(i).performClick();
                AppHost.run(1000);
                return type.cast(pages.getChildAt(i));
            }
        }
        throw new AssertionError(type);
    }

    static View find(View v, Class<?> type) {
        // The search is depth-first, testing each view before its children, and it returns the
        // first match, or null when the tree holds none.
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
