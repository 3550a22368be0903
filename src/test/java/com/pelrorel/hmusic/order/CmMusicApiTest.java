package com.pelrorel.hmusic.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The carrier's ordering calls as the app makes them; the carrier SDK stand-in answers "not ordered". */
@RunWith(RobolectricTestRunner.class)
public class CmMusicApiTest {

    /** CRBTItemListener gifts a tone from a plain thread; the answer reaches the user on the main thread. */
    @Test
    public void aGiftFromAWorkerThreadEndsNotOrdered() throws Exception {
        CmMusicApi api = new CmMusicApi(RuntimeEnvironment.getApplication());
        // The call is made on a plain thread with no Looper, as CRBTItemListener makes it.
        Thread thread = new Thread(() -> api.presentCrbt("1001"));
        thread.start();
        thread.join();
        // The answer is posted to the main looper; idling shows the toast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.isFinished());
        assertFalse(api.isSuccess());
        // The app's own failure message for an order.
        assertEquals("订购失败，请重试!", ShadowToast.getTextOfLatestToast());
    }

    /** A ring's download url asked of the carrier, as the online lists do: the task's wait ends, nothing is queued. */
    @Test
    public void aDownloadUrlQueryEndsNotOrdered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = "1001";
        new RingtoneController().loadCategory(activity, entry);
        // Polls up to 100 × 50 ms = 5 s until any toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("未订购", ShadowToast.getTextOfLatestToast());
        // A ring that is not ordered must leave the download list empty.
        assertTrue(AppCore.getInstance().getRingList().isEmpty());
    }
}
