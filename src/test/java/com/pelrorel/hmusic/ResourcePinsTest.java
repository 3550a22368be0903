package com.pelrorel.hmusic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import com.android.mememusic.R$attr;
import com.android.mememusic.R$drawable;
import com.android.mememusic.R$id;
import com.android.mememusic.R$styleable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers the code holds resolve to the resources of the same names. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

    @Test
    public void numbersHeldByTheCodeNameTheirResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        assertEquals("com.android.mememusic", context.getPackageName());
        assertEquals(R$drawable.voicechina, res.getIdentifier("voicechina", "drawable", context.getPackageName()));
        assertEquals(R$drawable.savelove, res.getIdentifier("savelove", "drawable", context.getPackageName()));
        assertEquals(R$id.tv_ringtone_manager_5_popu, res.getIdentifier("tv_ringtone_manager_5_popu", "id", context.getPackageName()));
        assertEquals(R$id.tv_ringtone_manager_5_qicai, res.getIdentifier("tv_ringtone_manager_5_qicai", "id", context.getPackageName()));
        for (int value : R$styleable.Theme) {
            assertEquals(value, res.getIdentifier(res.getResourceEntryName(value), "attr", context.getPackageName()));
            assertEquals(value, R$attr.class.getField(res.getResourceEntryName(value)).getInt(null));
        }
        assertEquals(R$attr.progressColor, R$styleable.CircularProgressBar[R$styleable.CircularProgressBar_progressColor]);
    }
}
