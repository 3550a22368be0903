package com.pelrorel.hmusic.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

/**
 * Host part: Robolectric's own shadows of TabHost, its TabSpec, ActivityGroup and TabActivity
 * replace them with fakes that never start a tab's activity. These pass-through shadows take
 * their place, so the platform's own code runs and a tab's child activity is created and shown.
 * Use: @Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class,
 * TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class}).
 */
public final class TabShadows {

    private TabShadows() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /**
     * It extends Group, since TabActivity is an ActivityGroup.
     */
    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    /** Hands a tab's child activity its parent, which Robolectric's Activity shadow keeps apart from the platform's. */
    @Implements(LocalActivityManager.class)
    public static class Children {
        @RealObject
        LocalActivityManager real;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            // Calls the real method directly; calling it normally would re-enter this shadow.
            Window window = reflector(Direct.class, real).startActivity(id, intent);
            // The parent is read from LocalActivityManager's private mParent, so the child's
            // getParent returns the tab host activity.
            Shadows.shadowOf(real.getActivity(id)).setParent(ReflectionHelpers.getField(real, "mParent"));
            return window;
        }

        @ForType(LocalActivityManager.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            Window startActivity(String id, Intent intent);
        }
    }

    /** No SDK sandbox here: the platform's own activity start asks before it launches a tab's child. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // false lets the tab's child start as an ordinary activity.
            return false;
        }
    }
}
