package com.pelrorel.hmusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendStub;

import com.pelrorel.hmusic.AppCore;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Host part: what the device does for the app and Robolectric does not. It starts the backend
 * stand-in on loopback and points AppCore.serverUrl at it, gives the device a Wi-Fi network, hands
 * the playback service to bindService (PlaybackHost), and follows each activity the app starts.
 * Frames come at 60 per second of the paused clock. Tab children need the pass-through shadows
 * in TabShadows (@Config(shadows = ...)).
 */
public final class AppHost {

    public final Application app;
    public final BackendStub backend;

    /**
     * Creates the application (lazyApplication=ON in the test packages' robolectric.properties)
     * with its start-up task (ThemeLoadTask: device login) held until AppCore.serverUrl is the
     * stand-in's: onCreate sets it from customer.xml, replacing any value set before. The task has
     * run when this returns, so a test's carrier flags set after it stay.
     */
    public AppHost() throws Exception {
        // AsyncTasks the application starts during creation are collected here instead of run.
        // This keeps the device login from going out before serverUrl is set.
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        app = RuntimeEnvironment.getApplication();
        // null restores the normal executor for every later task.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The network is up before the held login runs.
        wifi(app);
        backend = new BackendStub(new File("stubs/server/data"));
        AppCore.serverUrl = "http://127.0.0.1:" + backend.start(0);
        // The held tasks run in their submitted order on the serial executor, where
        // awaitCarrierInit can wait for them.
        held.forEach(android.os.AsyncTask.SERIAL_EXECUTOR::execute);
        awaitCarrierInit();
        PlaybackHost.install(app);
        // Frames come at the display's pace as time passes, not each at once when asked for.
        ShadowChoreographer.setPaused(true);
        // A 16 ms delay gives about 60 frames per second of clock time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Gives the device an active Wi-Fi network. */
    public static void wifi(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public void stop() {
        backend.stop();
    }

    /** Waits for the start's carrier init (ThemeLoadTask, on AsyncTask's serial executor): with no SIM it clears the carrier flags, which a test sets after it. */
    public static void awaitCarrierInit() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // The serial executor runs one task at a time, in order. This latch is released only after
        // every task queued before it, the carrier init included.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
    }

    /** Runs the main thread for the given clock time, frame by frame; the app's tasks run meanwhile on their own threads. */
    public static void run(long millis) {
        // Each 16 ms step sleeps 2 ms of real time so the app's worker threads can advance. For
        // example, run(2000) is 125 steps and about 250 ms of sleep.
        for (long t = 0; t < millis; t += 16) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Launches the app's MAIN/LAUNCHER activity and follows each start until the app rests. */
    public Activity launch() {
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity as the system would, then follows the activities it starts in turn. */
    public Activity follow(Intent intent) {
        Activity top = null;
        while (intent != null) {
            ActivityController<? extends Activity> started;
            try {
                // Only create is called first, so an activity that finishes in onCreate can be
                // caught before start.
                started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // As on a device, an activity that finishes in onCreate goes no further.
            if (!started.get().isFinishing()) {
                // null: there is no saved state, as on a fresh start.
                top = started.start().postCreate(null).resume().visible().get();
            }
            // Two seconds lets the activity's start-up work run and queue the next activity, if
            // any.
            run(2000);
            // This is null once no further activity was started, which ends the loop. top is the
            // last activity that did not finish in onCreate.
            intent = shadowOf(app).getNextStartedActivity();
        }
        return top;
    }

    /** Selects a tab of the main tab host by its tag, as a tap on it does, and returns the tab's activity. */
    public static Activity openTab(Activity host, String tag) {
        ((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        run(500);
        return currentTab(host);
    }

    /** The activity a tab host shows now (its child activity for an ActivityGroup). */
    public static Activity currentTab(Activity host) {
        // host must be an ActivityGroup, which TabActivity is; otherwise the cast fails.
        return ((android.app.ActivityGroup) host).getLocalActivityManager().getActivity(
                ((TabHost) host.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /** What the screen shows: each view that is shown, its class, id name and text, one a line. */
    public static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids with a nonzero package byte are resource ids. Generated ids stay below
        // 0x01000000, and looking up their name would throw.
        String id = v.getId() > 0 && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // Views with no id, no text and no list or tab role print nothing, and their children are
        // not indented further.
        if (id != null || (text != null && text.length() > 0) || v instanceof TabHost || v instanceof android.widget.AdapterView) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(id == null ? "" : " #" + id)
                    .append(text == null || text.length() == 0 ? "" : " \"" + text + "\"").append('\n');
            indent += "  ";
        }
        if (v instanceof TabHost) {
            TabHost tabs = (TabHost) v;
            for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
                sb.append(indent).append(i == tabs.getCurrentTab() ? "[tab] " : "tab ").append(tag(tabs, i)).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent, sb);
            }
        }
    }

    private static String tag(TabHost tabs, int i) {
        try {
            // TabWidget gives no tags, so they are read from TabHost's private mTabSpecs list in
            // tab order.
            java.lang.reflect.Field specs = TabHost.class.getDeclaredField("mTabSpecs");
            specs.setAccessible(true);
            return ((TabHost.TabSpec) ((java.util.List) specs.get(tabs)).get(i)).getTag();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
