/*
 * Runs one notification pass for NotificationService and arranges the next one. A "type 1" notice
 * from the tone API is shown at once and the next push is scheduled. Otherwise a "type 0" notice
 * may be stored in prefs as an override. The next entry of the local list is shown once it is due,
 * and an alarm is set for the following pass before the service stops itself. State moves between
 * passes through the service's prefs: a base time, the next-entry index, a period counter and the
 * override fields. It is written back with one commit when anything changed.
 */
package com.pelrorel.hmusic.service;

import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.NotificationEntry;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;

import java.util.ArrayList;
import java.util.Date;

final class NotificationScheduler implements Runnable {
	
	final NotificationService service;
	
	NotificationScheduler(NotificationService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Log.i("NotificationService", "mTask run");
		boolean isPopupNotificationEnabled = false;
		long popupNotificationId = -1;
		String popupNotificationTitle = null;
		String popupNotificationMessage = null;
		long expiredTime = Long.MAX_VALUE;
		// The base time is read before resetTicker runs, so the due check below measures entry
		// delays from the previous pass's base and not from this run.
		long oldMillis = service.prefs.getLong("pref_notification_base_time", System.currentTimeMillis());

		NotificationService.resetTicker(service);
		isPopupNotificationEnabled = service.prefs.getBoolean(
				"pref_notification_override", false);

		// 查询最新的通知
		ToneService ringService = new MusicApiImpl();
		NotificationEntry popupNotice = new NotificationEntry();
		// When a type 1 notice exists it is shown directly and the regular list logic below is
		// skipped entirely for this pass.
		if (ringService.getNotice(1, popupNotice)) {
			NotificationService.showNotification(service, popupNotice); // 展示这个通知
			long orderPushPeriod = popupNotice.when;
			NotificationService.scheduleNext(service, service.getNextPushTime()
					+ NotificationService.pushInterval);
		}
		// 常规推送
		else {
			// The regular path schedules one interval ahead first; the alarm computed at the end
			// is an additional schedule.
			NotificationService.scheduleNext(service, NotificationService.pushInterval);
			// The condition is false, so pushDelay takes service.getNextPushTime(), which becomes
			// the upper bound for the final alarm delay.
			long pushDelay = 0 > 0 ? 2000
					: service.getNextPushTime();

			NotificationEntry entry = new NotificationEntry();
			boolean updated = false;
			// A fetched type 0 notice becomes the stored override; its when field is treated as a
			// delay, so a when of 3600000 expires one hour from now.
			if (ringService.getNotice(0, entry)) {
				popupNotificationId = entry.id;
				popupNotificationTitle = entry.title;
				popupNotificationMessage = entry.message;
				expiredTime = entry.when + System.currentTimeMillis();

				isPopupNotificationEnabled = true;
				// 将从服务接口得到的通知保存在Store中
				service.prefs.putLong("pref_override_notification_id",
						popupNotificationId);
				service.prefs.putString("pref_override_notification_title",
						popupNotificationTitle);
				service.prefs.putString("pref_override_notification_message",
						popupNotificationMessage);
				service.prefs.putBoolean("pref_notification_override", true);
				service.prefs.putLong(
						"pref_override_notification_expired_time", expiredTime);
				updated = true;
			}

			// 若通知不是通过服务接口获取，则获得之前存储器中的信息
			if (isPopupNotificationEnabled && popupNotificationId == -1) {
				popupNotificationId = service.prefs.getLong(
						"pref_override_notification_id", -1);
				popupNotificationTitle = service.prefs.getString(
						"pref_override_notification_title", null);
				popupNotificationMessage = service.prefs.getString(
						"pref_override_notification_message", null);
				expiredTime = service.prefs.getLong(
						"pref_override_notification_expired_time",
						Long.MAX_VALUE);
			}

			// An expired override is switched off both in prefs and locally, so the entry below
			// shows its own text.
			if (isPopupNotificationEnabled
					&& expiredTime < System.currentTimeMillis()) {
				service.prefs.putBoolean("pref_notification_override", false);
				updated = true;
				isPopupNotificationEnabled = false;
			}

			// Index of the next list entry to show; when it is past the end of the list, nothing
			// is shown and nextNotificationTime stays 0.
			int currentNotificationIndex = service.prefs
					.getInt("pref_next_notification_index");
			long nextNotificationTime = 0;
			// 获取通知列表
			ArrayList allEntries = NotificationService.getEntries(service);
			int eventsSize = allEntries.size();
			boolean isUpdateStopped = AppCore.getInstance()
					.isUpdatesLocked();
			if (eventsSize > currentNotificationIndex) {
				if (!isUpdateStopped) {
					// Example: base 10:00 and entry when 1800000 give a due time of 10:30; the
					// entry is shown on the first pass at or after that.
					nextNotificationTime = ((NotificationEntry) allEntries
							.get(currentNotificationIndex)).when + oldMillis;
					// Due time is the entry delay added to the base time stored before this run.
					if (nextNotificationTime <= System.currentTimeMillis()) {
						NotificationEntry event = (NotificationEntry) allEntries
								.get(currentNotificationIndex);
						// The override replaces the entry's id, title and message but keeps its
						// position in the list.
						if (isPopupNotificationEnabled) {
							// If popup notification is enabled, display this
							// popup;
							event.id = popupNotificationId;
							event.title = popupNotificationTitle;
							event.message = popupNotificationMessage;
						}
						NotificationService.showNotification(service, event); // 展示这个通知

						int index = service.prefs
								.getInt("pref_notification_period_index") + 1;
						service.prefs.putInt("pref_notification_period_index",
								index);
						if (isPopupNotificationEnabled) {
							service.prefs.putBoolean(
									"pref_notification_override", false);
						}

						NotificationService.resetTicker(service);
						// Only a regular entry advances the index; an override uses this slot and
						// the same entry comes due again next time.
						if (!isPopupNotificationEnabled) {
							currentNotificationIndex++;
						}
						// The next due time counts from now, using the delay of the new index, or
						// of the last entry once the list is exhausted; in that case the stored
						// index is not rewritten.
						if (currentNotificationIndex < eventsSize) {
							nextNotificationTime = ((NotificationEntry) allEntries
									.get(currentNotificationIndex)).when
									+ System.currentTimeMillis();
							service.prefs.putInt("pref_next_notification_index",
									currentNotificationIndex);
						} else {
							nextNotificationTime = ((NotificationEntry) allEntries
									.get(eventsSize - 1)).when
									+ System.currentTimeMillis();
						}
						updated = true;
					}
				} else {
					// While updates are locked nothing is shown; the ticker is reset and the
					// current entry is pushed one full delay ahead.
					NotificationService.resetTicker(service);

					nextNotificationTime = ((NotificationEntry) allEntries
							.get(currentNotificationIndex)).when
							+ System.currentTimeMillis();
					updated = true;
				}

			}

			// The puts above are only committed here, so a pass that changed nothing writes
			// nothing.
			if (updated) {
				service.prefs.commit();
			}

			long now = System.currentTimeMillis();

			Log.d("NotificationService", "currentTime:         " + new Date(now));

			// Example: next entry due in 60000 ms and pushDelay 300000 give an alarm delay of
			// 62000; a due time already past or 0 falls back to getNextPushTime().
			long nextAlarm = Math.min(pushDelay,
					nextNotificationTime > now ? nextNotificationTime - now
							+ 2000 : service
							.getNextPushTime());
			Log.d("NotificationService",
					"nextNotificationTime:" + new Date(nextNotificationTime));
			NotificationService.scheduleAlarm(nextAlarm,
					"com.pelrorel.hmusic.intent.SCHEDULE_NOTIFICATION");

			// Only the regular path stops the service here; the type 1 path returns without this
			// call.
			service.stopSelf();
		}

	}
}
