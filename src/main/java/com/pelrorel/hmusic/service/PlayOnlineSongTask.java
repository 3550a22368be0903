/*
 * Background task that starts an online song for MediaPlaybackService. It marks the song prepared,
 * resolves a cache file, and either starts playback from it or flags the song as failed. It checks
 * several times that the same song is still current. Afterwards it releases the song and may hand
 * off to PlaybackNotifyTask.
 */
package com.pelrorel.hmusic.service;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.media.RingWrapper;

final class PlayOnlineSongTask extends AsyncTask {

	final MediaPlaybackService service;
	RingWrapper song;

	public PlayOnlineSongTask(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public final Object doInBackground(Object... params) {
		// loading stays true until onCancelled or onPostExecute clears it.
		service.loading = true;

		song = service.playingSong;
		if (song == null) {
			return false;
		}

		// 激活播放服务
		service.prepareSong(song.rowId);

		// 交替使用两个缓存文件
		if (service.cacheToggle)
			song.extraText = StoragePaths.cacheFile;
		else
			song.extraText = StoragePaths.cacheFile2;
		Log.d("MediaPlaybackService",
				String.format("playOnlineSong,song.title=%s,cache=%s",
						song.title, song.extraText));
		service.cacheToggle = !service.cacheToggle;

		String cacheFileUrl = service.resolveCacheFile(song);

		if (isCancelled()) {
			return false;
		}

		// 歌曲已经切换了
		if (service.playingSong == null
				|| service.playingSong.rowId != song.rowId) {
			return false;
		}

		service.ready = false;
		// A null result marks the song with extraInt 1 and extraFlag true, then broadcasts the
		// metadata change.
		if (cacheFileUrl == null) {
			// 停止下载文件
			MediaPlaybackService.stopOnlineSong(service);
			song.extraInt = 1;
			song.extraFlag = true;
			// 获取不到url时此处发出广播
			service.notifyChange("com.pelrorel.hmusic.metachanged");
			// true is returned only when the failed song is still current, which makes
			// onPostExecute start a PlaybackNotifyTask for it.
			if (service.playingSong != null
					&& service.playingSong.rowId == song.rowId) {
				return true;
			} else {
				return false;
			}

		} else {
			Log.d("MediaPlaybackService", "playOnlineSong getCacheFile=" + cacheFileUrl);
			song.extraFlag = false;
			service.setDataSource(cacheFileUrl);
			song.extraInt = 3;

			// 播放缓存文件
			service.play();
			service.notifyChange("com.pelrorel.hmusic.metachanged");
			return false;
		}

	}

	@Override
	public final void onCancelled() {
		service.loading = false;
		if (song != null) {
			service.releaseSong(song.rowId);
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		// doInBackground returns a Boolean on every path, so the cast holds; null is still treated
		// as false.
		Boolean s = (Boolean) result;
		service.loading = false;
		// Pairs with prepareSong in doInBackground; it is skipped when no song was current.
		if (song != null) {
			service.releaseSong(song.rowId);
		}
		if (s == null || !s) {
			return;
		}

		PlaybackNotifyTask task = new PlaybackNotifyTask(service);
		task.execute(new RingWrapper[] { service.playingSong });
	}

}
