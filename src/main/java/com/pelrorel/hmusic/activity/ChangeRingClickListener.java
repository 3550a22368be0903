package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the ringtone picker; onActivityResult sets the picked ring on the selected contacts. The
 * request code is the ringtone type there.
 */
final class ChangeRingClickListener implements View.OnClickListener {
	final EveContactsAddActivity activity;

	ChangeRingClickListener(EveContactsAddActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, EveRingToneActivity.class);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_RINGTONE_URI);
		// The silent entry and both online sources are switched off, so only a real ring can come
		// back.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		intent.putExtra("com.pelrorel.hmusic.showonline", false);
		intent.putExtra("com.yyg.ringtoneplug.online", false);
		// The request code doubles as the ringtone type that onActivityResult applies, so it must
		// stay RingtoneManager.TYPE_RINGTONE to match the type extra above.
		activity.startActivityForResult(intent, RingtoneManager.TYPE_RINGTONE);
	}
}
