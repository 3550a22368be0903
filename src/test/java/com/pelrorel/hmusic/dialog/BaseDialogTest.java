/*
 * Builds BaseDialog on a bare activity, clicks its buttons by resource name and idles the main
 * looper so the posted click handling and dismissal run before the checks.
 */
package com.pelrorel.hmusic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.pelrorel.hmusic.AppCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app-wide dialog: slot -1 cancels, slot -2 confirms, as the confirm dialogs set them. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private View button(BaseDialog dialog, String name) {
		// Looks a button up by the id AppCore.viewIdOfContext resolves for its name.
		return dialog.findViewById(AppCore.viewIdOfContext(name));
	}

	@Test
	public void buttonReachesItsListenerThenCloses() {
		// A one-element array lets the lambda record which button value it was given.
		int[] which = { 0 };
		BaseDialog dialog = new BaseDialog(activity);
		dialog.setTitle("Delete");
		dialog.setMessage("Sure?");
		dialog.setButton("Cancel", (DialogInterface.OnClickListener) null);
		dialog.setButton2("OK", (d, w) -> which[0] = w);
		dialog.show();
		button(dialog, "button2").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// setButton2 fills button2, whose listener is handed BUTTON_NEGATIVE, the value -2.
		assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void buttonWithoutListenerOnlyClosesAndUnsetButtonsAreHidden() {
		BaseDialog dialog = new BaseDialog(activity);
		dialog.setButton("Cancel", (DialogInterface.OnClickListener) null);
		dialog.show();
		// Only setButton was called, so button2 and button3 stay gone while the dialog shows.
		assertEquals(View.GONE, button(dialog, "button2").getVisibility());
		assertEquals(View.GONE, button(dialog, "button3").getVisibility());
		assertTrue(dialog.isShowing());
		button(dialog, "button1").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
