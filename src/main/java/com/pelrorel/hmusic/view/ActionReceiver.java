/*
 * Listens for app broadcasts and keeps the ringtone picker view in step with them. An exit request
 * releases the view's resources, and ringtone-set broadcasts move the selected path and URI.
 * Deletions fall back to the default entry when the selected file is gone, and a finished download
 * reloads the download-folder songs filtered by the view's duration mode. Every branch writes
 * straight into fields of the owning EveRingTonePlugView and then has its adapter redraw.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.adapter.RingtoneListAdapter;
import com.pelrorel.hmusic.util.MusicFileUtils;

final class ActionReceiver extends BroadcastReceiver {
	final EveRingTonePlugView plugView;

	ActionReceiver(final EveRingTonePlugView plugView) {
		this.plugView = plugView;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		Log.i("EveRingTonePlugView", "onReceive:" + action);
		if (action.equals("com.pelrorel.hmusic.ExitApp")) {
			this.plugView.releaseResources();
		} else if (action.equals("com.pelrorel.hmusic.setringtone")) {
			// The type extra is a bit mask that defaults to 1. The update applies only when every
			// bit of this view's own type flag is set: with a mask of 3, a view whose flag is 1 or
			// 2 updates, while a mask of 2 leaves a flag-1 view untouched.
			final int intExtra = intent.getIntExtra("type", 1);
			Log.i("EveRingTonePlugView",
					"onReceive MusicUtils.SET_RINGTONE_SUCCESS type=" + intExtra);
			final int typeFlag = EveRingTonePlugView.toRingtoneManagerType(this.plugView.ringtoneType);
			if ((intExtra & typeFlag) == typeFlag) {
				this.plugView.existingUri = (Uri) intent
						.getParcelableExtra("uri");
				// The path is derived from the new URI, so resolveRingtonePath must run before the
				// adapter is told which path is selected.
				this.plugView.resolveRingtonePath();
				this.plugView.adapter.setSelectedPath(this.plugView.ringtonePath);
				this.plugView.adapter.notifyDataSetChanged();
			}
		} else if (action.equals("com.pelrorel.hmusic.deletefile")
				|| "com.pelrorel.hmusic.theme.delete".equals(action)) {
			// This only reacts when the currently selected file no longer exists. The default path
			// key and the "empty" URI then reset the view to its default entry.
			if (!MusicFileUtils.fileExists(this.plugView.ringtonePath)) {
				this.plugView.ringtonePath = RingtoneListAdapter.defaultPathKey;
				this.plugView.existingUri = Uri.parse("empty");
				this.plugView.adapter.setSelectedPath(this.plugView.ringtonePath);
				EveRingTonePlugView.clearCurrentSong(this.plugView);
				this.plugView.refreshCurrentRingtones();
				this.plugView.adapter.notifyDataSetChanged();
			}
		} else if (action.equals("download_finished")) {
			this.plugView.adapter.notifyDataSetChanged();
			// Duration modes map to limits of 5, 10 and 20. Any other mode keeps -1, which is
			// passed to the query unchanged.
			int durationLimit = -1;
			if (this.plugView.durationMode == EveRingTonePlugView.DURATION_SHORT) {
				durationLimit = 5;
			} else if (this.plugView.durationMode == EveRingTonePlugView.DURATION_MEDIUM) {
				durationLimit = 10;
			} else if (this.plugView.durationMode == EveRingTonePlugView.DURATION_LONG) {
				durationLimit = 20;
			}
			this.plugView.mediaSongs = this.plugView.mediaDb
					.getDownloadDirRingsByDuration(durationLimit);
			this.plugView.refreshCurrentRingtones();
		} else if (action.equals("com.pelrorel.hmusic.SET_RINGTONE_SUCCESS")) {
			// On success the new path and URI come from AppCore, and the picker finishes with a
			// result after marking the ringtone as changed.
			this.plugView.ringtonePath = AppCore.getCurrentRingtonePath();
			this.plugView.adapter.setSelectedPath(this.plugView.ringtonePath);
			this.plugView.existingUri = AppCore.getSharedUri();
			this.plugView.adapter.notifyDataSetChanged();
			EveRingTonePlugView.markRingtoneChanged(this.plugView);
			this.plugView.finishWithResult();
		}
	}
}
