/*
 * Previews one monthly-package entry for OpenMonthView. In the background, a repeat tap on the
 * loaded row stops playback; otherwise the network, SD card and storage are checked, a preview URL
 * is fetched, and the ring is played through PlayerManager.service. onPostExecute alerts on codes
 * 1 to 4 and toggles the row back. monthView.position and monthView.loaded record the chosen row
 * and whether it is playing.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.pelrorel.hmusic.DialogHelper;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;

final class MonthSubscribeTask extends AsyncTask {
	public MonthSubscribeTask(OpenMonthView paramOpenMonthView,
			Context paramContext) {
		this.monthView = paramOpenMonthView;
		this.context = paramContext;
	}

	// Result codes: -1 playback stopped, 1 no network, 2 no SD card,
	// 3 storage full, 4 no monthly subscription, 5 playback started
	private Integer subscribe(Integer[] paramArrayOfInteger) {
		int position = paramArrayOfInteger[0].intValue();
		Integer result;
		// A second tap on the playing row stops it: with row 2 loaded, tapping row 2 again gives
		// -1 and sets loaded to false.
		if ((monthView.position == position) && (monthView.loaded)) {
			try {
				PlayerManager.service.stop();
				monthView.loaded = false;
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
			result = -1;
		} else {
			monthView.position = position;
			EveCategoryEntry tmpEntry = (EveCategoryEntry) monthView.entries.get(paramArrayOfInteger[0].intValue());
			// The controller is created only once, from the first entry tapped, and is kept on the
			// month view.
			if (monthView.controller == null)
				monthView.controller = new RingtoneController(tmpEntry);

			// Local entries skip the network and storage checks, but every entry needs a mounted
			// SD card.
			if (!tmpEntry.isLocal() && !MusicFileUtils.isNetworkAvailable()) {
				result = 1;
			} else if (!MusicFileUtils.isSdCardMounted()) {
				result = 2;
			} else if (!tmpEntry.isLocal() && MusicFileUtils.isStorageLow()) {
				result = 3;
			} else {
				tmpEntry.sourceType = "CP";
				String str = new CmMusicApi(context).getPrelistenUrl(tmpEntry.contentId);
				if (str == null) {
					result = 4;
				} else {
					if (PlayerManager.service == null) {
						// If service is still null after the bind call, no playback starts, yet
						// the result is still 5.
						PlayerManager.bindToService((Activity) this.context);
					}
					if (PlayerManager.service != null) {
						// The id is the contentId without its first nine characters, so
						// "ABCDEFGHI123" gives "123"; a contentId shorter than nine characters
						// throws StringIndexOutOfBoundsException.
						tmpEntry.id = tmpEntry.contentId.substring(9);
						RingWrapper dddd = new RingWrapper(tmpEntry);
						dddd.url = str;
						try {
							PlayerManager.service.stop();
							PlayerManager.service.setRing(dddd);
							PlayerManager.service.play();
							monthView.loaded = true;
						} catch (RemoteException localRemoteException2) {
							localRemoteException2.printStackTrace();
						}
					}
					result = 5;
				}
			}
		}
		return result;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return subscribe((Integer[]) paramArrayOfObject);
	}

	protected final void onPostExecute(Object paramObject) {
		Integer result = (Integer) paramObject;
		switch (result.intValue()) {
		case 1:
			DialogHelper
					.showAlert((Activity) this.context, "网络未连接",
							"请先连接网络后再重新点击试听!", "确定");
			monthView.adapter.toggleSelection(monthView.position);
			monthView.adapter.notifyDataSetChanged();
			break;
		case 2:
			DialogHelper
					.showAlert((Activity) this.context, "SD卡不存在",
							"请检查SD卡是否已插入!", "确定");
			monthView.adapter.toggleSelection(monthView.position);
			monthView.adapter.notifyDataSetChanged();
			break;
		case 3:
			DialogHelper.showAlert((Activity) this.context, "存储卡空间已满",
					"手机的存储卡空间已满，请清理空间后再重新点击试听!", "确定");
			monthView.adapter.toggleSelection(monthView.position);
			monthView.adapter.notifyDataSetChanged();
			break;
		case 4:
			DialogHelper.showAlert((Activity) this.context, "未开通包月功能",
					"开通包月功能后即可试听和下载歌曲！", "确定");
			monthView.adapter.toggleSelection(monthView.position);
			monthView.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.onPostExecute(result);
	}

	private Context context;
	final OpenMonthView monthView;
}
