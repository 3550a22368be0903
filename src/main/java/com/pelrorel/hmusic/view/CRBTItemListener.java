/*
 * Dispatches per-row action codes from the online ring list to the owning EveCRBTListView. Codes
 * 0, 3 and 6 forward straight to owner methods. Codes 2 and 4 download either the ring or the full
 * song. Code 5 loads a category, or orders one first if the stored flag for that template is not
 * set.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.adapter.OnRingActionListener;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.RingFileSaver;
import com.pelrorel.hmusic.widget.MessageToast;

final class CRBTItemListener
	implements OnRingActionListener
{
	final EveCRBTListView owner;
	
	CRBTItemListener(EveCRBTListView view)
	{
		super();
		owner = view;
	}

	public final void onRingAction(int index, int action)
	{
		// The entry is fetched before the switch, so index must be valid for owner.entries even
		// for codes that do nothing.
		EveCategoryEntry entry = (EveCategoryEntry)owner.entries.get(index);
		switch (action)
		{
		default:
			return;

		case 0:
			owner.onEntryClicked(entry, index);
			return;

		case 3:
			owner.applyRingtone(entry);
			return;

		case 1:
			(new Thread(new ThemeEntryRunnable(this, entry))).start();
			return;

		case 2:
			// An entry already downloaded only gets a toast, plus a RingFileSaver scan with
			// jobType 0 when local storage has no ring with this content id.
			if (entry.isDownloaded())
			{
				MessageToast.makeText(owner.activity,
						owner.activity.getString(AppCore.stringIdOf("downloading_already"), entry.title), 0).show();
				if (AppCore.getInstance().getStorage().findRingByOnlineSongId(entry.contentId) == null)
				{
					DownloadJob downloadJob2 = new DownloadJob(entry);
					downloadJob2.jobType = 0;
					(new RingFileSaver(entry.contentId, downloadJob2)).startScan();
				}
				return;
			}
			// categoryType 0 here and 1 in case 4 is what separates the two download paths once
			// the entry leaves this method.
			entry.state = 0;
			entry.categoryType = 0;
			// A non-empty payCode goes through RingtoneController only when AppCore.cmmReady is
			// set; otherwise, and for a null or empty code, the entry is queued on the download
			// loader.
			if (entry.payCode != null && AppCore.cmmReady && entry.payCode.length() > 0)
			{
				(new RingtoneController(entry)).loadCategory(owner.activity, entry);
				return;
			} else
			{
				AppCore.getInstance().getDownloadLoader().addEntry(entry);
				return;
			}

		case 4:
			// Mirrors case 2 for the full song: the toast title gets a fixed suffix and the rescan
			// job uses jobType 3.
			if (entry.isSongDownloaded())
			{
				MessageToast.makeText(owner.activity,
						owner.activity.getString(AppCore.stringIdOf("downloading_already"), (new StringBuilder(String
							.valueOf(entry.title))).append("(\u5168\u66F2)").toString()), 0).show();
				if (AppCore.getInstance().getStorage().findRingByOnlineSongId(entry.contentId) == null)
				{
					DownloadJob downloadJob1 = new DownloadJob(entry);
					downloadJob1.jobType = 3;
					(new RingFileSaver(entry.contentId, downloadJob1)).startScan();
				}
				return;
			}
			entry.state = 0;
			entry.categoryType = 1;
			if (entry.payCode != null && AppCore.cmmReady && entry.payCode.length() > 0)
			{
				(new RingtoneController(entry)).loadCategory(owner.activity, entry);
				return;
			} else
			{
				AppCore.getInstance().getDownloadLoader().addEntry(entry);
				return;
			}

		case 5:
			if (owner.categoryName == null)
			{
				owner.loadCategory(entry);
				return;
			}
			// categoryName must contain "_"; the second segment picks the template, e.g. "x_lxwx"
			// gives "lxwx", matched case-insensitively.
			String templateCode = owner.categoryName.split("_")[1];
			if ("lxwx".equalsIgnoreCase(templateCode))
			{
				// The stored boolean decides between loading directly and ordering with code 3 for
				// this category name.
				if (owner.dataStore.getBoolean("mouth_five_lxwx", false))
				{
					owner.loadCategory(entry);
					return;
				} else
				{
					(new RingtoneController()).orderRingtone(owner.activity, 3, owner.categoryName);
					return;
				}
			}
			if ("qcly".equalsIgnoreCase(templateCode))
			{
				if (owner.dataStore.getBoolean("mouth_five_qcly", false))
				{
					owner.loadCategory(entry);
					return;
				} else
				{
					(new RingtoneController()).orderRingtone(owner.activity, 3, owner.categoryName);
					return;
				}
			}
			// Any other template code falls out of the switch with no action.
			break;
			
		case 6:
			owner.confirmDelete(entry);
			return;
		}
	}
}
