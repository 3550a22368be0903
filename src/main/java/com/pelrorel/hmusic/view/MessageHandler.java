/*
 * UI-thread handler that applies the ringtone manager view's list changes, chosen by message code.
 * Code 4 waits for the media scan and then loads, 5 and 6 reset or reload the my-ringtones group,
 * and 7 reloads the downloading group. Codes 2 and 3 show and hide the progress dialog, 8 reports
 * the end of a scan, and 1 removes a deleted row. Receivers, dialog listeners and the delete
 * runnable post these codes rather than changing the lists themselves.
 */
package com.pelrorel.hmusic.view;

import android.os.Handler;
import android.os.Message;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

import java.util.ArrayList;

final class MessageHandler extends Handler {
	final EveRingToneManagerView toneManagerView;

	MessageHandler(EveRingToneManagerView toneManagerView) {
		this.toneManagerView = toneManagerView;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 4: {
			// wait until the media scan is done, then load and expand all groups
			this.removeMessages(4);
			if (this.toneManagerView.mediaStore.isScanning()) {
				// This polls every 200 ms until the scan stops; removing message 4 first keeps a
				// single poll pending.
				this.sendEmptyMessageDelayed(4, 200L);
			} else {
				this.toneManagerView.loadRingtones();
				for (int i = 0; i < this.toneManagerView.adapter
						.getGroupCount(); ++i) {
					this.toneManagerView.listView.expandGroup(i);
				}
			}
			break;
		}
		case 5: {
			// external storage ejected
			this.toneManagerView.myRingtones.clear();
			// The default ring is kept as a placeholder so the group always has at least one row.
			this.toneManagerView.myRingtones
					.add(this.toneManagerView.defaultRingtone);
			this.toneManagerView.adapter.notifyDataSetChanged();
			break;
		}
		case 6: {
			this.toneManagerView.myRingtones = this.toneManagerView.mediaStore
					.getDownloadDirRings();
			// An empty download folder still shows the default ring as the group's only row.
			if (this.toneManagerView.myRingtones.size() == 0) {
				this.toneManagerView.myRingtones
						.add(this.toneManagerView.defaultRingtone);
			}
			this.toneManagerView.adapter.setGroup(
					this.toneManagerView
							.getGroupTitle(EveRingToneManagerView.GROUP_MY_RINGTONE),
					this.toneManagerView.myRingtones,
					EveRingToneManagerView.GROUP_MY_RINGTONE);
			this.toneManagerView.downloadingItems = AppCore.getInstance()
					.getRingList();
			this.toneManagerView.adapter.setGroup(
					this.toneManagerView
							.getGroupTitle(EveRingToneManagerView.GROUP_DOWNLOADING),
					this.toneManagerView.downloadingItems,
					EveRingToneManagerView.GROUP_DOWNLOADING);
			// Group contents changed, so the pinned header is reset before the redraw.
			this.toneManagerView.adapter.resetPinnedHeader();
			this.toneManagerView.adapter.notifyDataSetChanged();
			break;
		}
		case 7: {
			this.toneManagerView.downloadingItems = AppCore.getInstance()
					.getRingList();
			this.toneManagerView.adapter.setGroup(
					this.toneManagerView
							.getGroupTitle(EveRingToneManagerView.GROUP_DOWNLOADING),
					this.toneManagerView.downloadingItems,
					EveRingToneManagerView.GROUP_DOWNLOADING);
			this.toneManagerView.adapter.resetPinnedHeader();
			this.toneManagerView.adapter.notifyDataSetChanged();
			break;
		}
		case 2: {
			this.toneManagerView.activity.showProgressDialogSimple(true);
			break;
		}
		case 3: {
			// Dropping a pending message 2 means an operation that finishes before the 500 ms
			// delay never shows the dialog.
			this.removeMessages(2);
			this.toneManagerView.activity.showProgressDialogSimple(false);
			break;
		}
		case 8: {
			this.toneManagerView.onScanFinished();
			break;
		}
		case 1: {
			// drop the deleted ring from its group
			final ArrayList<RingWrapper> rings = this.toneManagerView
					.getRingtoneList(this.toneManagerView.pendingRequestCode);
			// pendingRequestCode and pendingChildCode were stored when the delete was chosen. The
			// bounds check skips the removal when that position no longer fits the list, for
			// example after the list was reloaded with fewer rows.
			if (this.toneManagerView.pendingChildCode >= 0
					&& this.toneManagerView.pendingChildCode < rings.size()) {
				rings.remove(this.toneManagerView.pendingChildCode);
				PlayerManager.updateState();
				this.toneManagerView.buildSettingsList();
				// Removing the last my-ringtones row puts the default ring back, matching messages
				// 5 and 6.
				if (this.toneManagerView.pendingRequestCode == EveRingToneManagerView.GROUP_MY_RINGTONE
						&& this.toneManagerView.myRingtones.size() == 0) {
					this.toneManagerView.myRingtones
							.add(this.toneManagerView.defaultRingtone);
				}
				// The group title is rebuilt from the shortened list through getGroupTitle.
				this.toneManagerView.adapter
						.setGroupTitle(this.toneManagerView.pendingRequestCode,
								this.toneManagerView.getGroupTitle(this.toneManagerView.pendingRequestCode));
				this.toneManagerView.adapter.resetPinnedHeader();
				this.toneManagerView.adapter.notifyDataSetChanged();
			}
			break;
		}
		}
	}
}
