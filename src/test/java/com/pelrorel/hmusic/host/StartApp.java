package com.pelrorel.hmusic.host;

import android.app.Activity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README, "Start"): runs the app as its users start it, with Robolectric as the
 * host, and prints what the screen shows. Skipped unless -Dlaunch=true:
 * mvn test -Dtest=StartApp -Dlaunch=true
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        // A failed assumption reports the test as skipped, not failed, unless -Dlaunch=true.
        Assume.assumeTrue(Boolean.getBoolean("launch"));
        AppHost host = new AppHost();
        try {
            Activity top = host.launch();
            System.out.println("SCREEN " + top.getClass().getName());
            System.out.print(AppHost.dump(top.getWindow().getDecorView()));
        } finally {
            host.stop();
        }
    }
}
