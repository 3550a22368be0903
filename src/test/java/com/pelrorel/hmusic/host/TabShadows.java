package com.pelrorel.hmusic.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own shadows of TabHost, its TabSpec, ActivityGroup and TabActivity
 * replace them with fakes that never start a tab's activity. These pass-through shadows take
 * their place, so the platform's own code runs and a tab's child activity is created and shown.
 * Use: @Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class,
 * TabShadows.Tabs.class, TabShadows.Sandbox.class}).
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

    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    /** No SDK sandbox here: the platform's own activity start asks before it launches a tab's child. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
