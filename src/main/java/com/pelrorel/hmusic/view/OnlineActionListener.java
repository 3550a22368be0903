/*
 * Handles the action codes of online-list rows, reading entries and listAdapter from the owner
 * view. Ordering (1) and gifting (10) go to owner.startDownload when the cttReady path applies and
 * to CmMusicApi otherwise. Downloading the ringtone (2) or the full song (9) either reports an
 * existing download or queues the entry. Codes 7 and 8 map a grid row to its left or right entry.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.adapter.OnRingActionListener;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.RingFileSaver;
import com.pelrorel.hmusic.widget.MessageToast;

final class OnlineActionListener implements OnRingActionListener {

	final EveOnlineListView owner;

	OnlineActionListener(EveOnlineListView eveOnlineListView) {
		this.owner = eveOnlineListView;
	}

	@Override
	public final void onRingAction(int index, int action) {
		EveCategoryEntry entry = (EveCategoryEntry) owner.entries.get(index);
		// clickable excludes a trailing load-more entry, so grid lookups never land on it.
		int clickable;
		if (owner.listAdapter.endsWithMoreEntry())
			clickable = owner.entries.size() - 1;
		else
			clickable = owner.entries.size();
		switch (action) {
		default:
			break;
		case 1:
			if (AppCore.cttReady && UserInfoManager.ctCount != 0
					&& (!AppCore.cmmReady)) {
				owner.startDownload(entry, 0);
			} else {
				CmMusicApi api = new CmMusicApi(owner.activity);
				api.orderCrbt(entry.toneId);
			}
			break;
		case 2:
			if (entry.isDownloaded()) {
				MessageToast
						.makeText(
								owner.activity,
								owner.activity.getString(AppCore
										.stringIdOf("downloading_already"),
										entry.title), 0)
						.show();
				// An already downloaded entry only gets a toast, plus a rescan with job type 0
				// when storage has no ring record for its online song id.
				if (AppCore.getInstance().getStorage().findRingByOnlineSongId(entry.id) == null) {
					DownloadJob job = new DownloadJob(entry);
					job.jobType = 0;
					new RingFileSaver(entry.id, job).startScan();
				}
				break;
			}
			// A fresh download resets state and sets categoryType 0; with cmmReady and a non-empty
			// toneId it goes through RingtoneController.loadCategory, otherwise straight to the
			// download loader.
			entry.state = 0;

			entry.categoryType = 0;
			if ((entry.toneId != null) && (AppCore.cmmReady)
					&& (entry.toneId.length() > 0))
				new RingtoneController(entry).loadCategory(owner.activity,
						entry);
			else
				AppCore.getInstance().getDownloadLoader().addEntry(entry);
			break;
		case 3:
			EveOnlineListView.previewEntry(owner, entry);
			break;
		case 4:
			owner.refreshCategories();
			break;
		case 5:
			EveOnlineListView.setEntryAsRing(owner, entry);
			break;
		case 6:
			if (entry.isDownloaded()) {
				owner.preloadEntry(entry, 32);
				owner.listAdapter.notifyDataSetChanged();
			} else if (entry.marked) {
				EveOnlineListView.clearEntryFlag(entry);
			} else {
				owner.preloadEntry(entry, 0);
			}
			break;
		case 7:

			// index is a grid row here, two entries per row: with clickable 7, row 3 maps its left
			// slot to entry 6, while its right slot, entry 7, is out of range and ignored.
			if (index * 2 < clickable) {
				entry = (EveCategoryEntry) owner.entries.get(index * 2);
				EveOnlineListView.onEntryAction(owner, entry, index);
			}
			break;
		case 8:

			if (index * 2 + 1 < clickable) {
				entry = (EveCategoryEntry) owner.entries.get(index * 2 + 1);
				EveOnlineListView.onEntryAction(owner, entry, index);
			}
			break;
		case 9:
			if (entry.isSongDownloaded()) {
				String title = entry.title + "(全曲)";
				MessageToast
						.makeText(
								owner.activity,
								owner.activity.getString(AppCore
										.stringIdOf("downloading_already"),
										title), 0)
						.show();
				if (AppCore.getInstance().getStorage().findRingByOnlineSongId(entry.id) == null) {
					DownloadJob job = new DownloadJob(entry);
					job.jobType = 3;
					new RingFileSaver(entry.id, job).startScan();
				}
				break;
			}
			entry.state = 0;

			// Same flow as action 2, but categoryType 1 and job type 3 mark the full song.
			entry.categoryType = 1;

			if ((entry.toneId != null) && (AppCore.cmmReady)
					&& (entry.toneId.length() > 0))
				new RingtoneController(entry).loadCategory(owner.activity,
						entry);
			else
				AppCore.getInstance().getDownloadLoader().addEntry(entry);
			break;
		case 10:
			if (AppCore.cttReady && UserInfoManager.ctCount != 0
					&& (!AppCore.cmmReady)) {
				owner.startDownload(entry, 1);
			} else {
				CmMusicApi api = new CmMusicApi(owner.activity);
				api.presentCrbt(entry.toneId);
			}
			break;

		case 0:
			EveOnlineListView.onEntryAction(owner, entry, index);
		}
	}
}
