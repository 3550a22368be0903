package com.pelrorel.hmusic.api.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.NotificationEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.api.ServiceException;
import com.pelrorel.hmusic.api.SongFiles;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.api.VersionInfo;
import com.pelrorel.hmusic.order.MusicServiceFacade;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PrefsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tone service over HTTP, against the server at AppCore.serverUrl (customer.xml "server").
 * Every reply is a JSON object; a failed request or an unreadable reply makes the call report
 * failure. The method names come from ToneService; each comment says the job its callers use it
 * for.
 */
public final class MusicApiImpl implements ToneService {

	private static final String TAG = "MusicApiImpl";
	/** The reply to a billing call that went unanswered, in the billing service's own form. */
	private static final String BILLING_FAILED = "{\"BasicJTResponse\":{\"res_code\":\"-1\"}}";

	/** Whether the list fetched last on this instance has more pages. */
	private boolean hasMore;

	private static String enc(String value) {
		// Null becomes an empty value, so the parameter is still sent; Uri.encode escapes
		// separators, e.g. "a b&c" becomes "a%20b%26c".
		return value == null ? "" : Uri.encode(value);
	}

	private static String fetch(String path) throws ServiceException {
		// path is appended as is; every value in it must already have passed through enc.
		return HttpCaller.doGet(AppCore.serverUrl + path);
	}

	/**
	 * Null on a failed request or a reply that is not a JSON object, after logging; callers treat
	 * null as failure.
	 */
	private static JSONObject get(String path) {
		try {
			return new JSONObject(fetch(path));
		} catch (ServiceException e) {
			Log.e(TAG, path + " failed," + e.getMessage());
		} catch (JSONException e) {
			Log.e(TAG, path + " bad reply," + e.getMessage());
		}
		return null;
	}

	private static String versionQuery() {
		// Device login and version check send this same query.
		return "/version?version=" + enc(AppCore.getVersionName()) + "&channel=" + enc(AppCore.channelId)
				+ "&platform=" + enc(AppCore.platform) + "&uuid=" + enc(UserInfoManager.uuid);
	}

	/**
	 * Billing calls succeed only on res_code "0000". The answer's code and message are left in
	 * MusicServiceFacade's result pair (both null without an answer), which the order screens report.
	 */
	private static boolean billing(String op, String query) {
		// op is not encoded; callers pass fixed words.
		JSONObject json = get("/carrier?op=" + op + "&" + query);
		JSONObject answer = json == null ? null : json.optJSONObject("BasicJTResponse");
		// Set on every call, failures included, so the order screens always read the latest
		// answer; the next billing call overwrites it.
		MusicServiceFacade.appId = JsonHelper.getStringOrDefault(answer, "res_code", null);
		MusicServiceFacade.appKey = JsonHelper.getStringOrDefault(answer, "res_message", null);
		// Constant first, so a null code gives false rather than throwing.
		return "0000".equals(MusicServiceFacade.appId);
	}

	/** Device login at start-up: registers again when the last one is over a day old or the SIM changed. */
	@Override
	public boolean deviceLogin(Context context) {
		String storedImsi = new PrefsStore(context).getString("imsi", null);
		// No request is made while needRegDevice finds the stored registration still good.
		if (!UserInfoManager.needRegDevice(UserInfoManager.getImsi(), storedImsi, UserInfoManager.deviceId)) {
			return true;
		}
		JSONObject json = get(versionQuery());
		// A reply the parser rejects counts as failure, like no reply.
		return json != null && UserInfoManager.parseDeviceLogin(context, json);
	}

	/** Version check: fills info with the upgrade offered for this version. */
	@Override
	public boolean checkVersion(Context context, VersionInfo info) {
		JSONObject json = get(versionQuery());
		return json != null && VersionInfo.parseUpgradeInfo(json, info);
	}

	/** Sends the feedback text with the sender's e-mail. */
	@Override
	public boolean sendFeedback(String content, String email) {
		String reply = HttpCaller.doPost(AppCore.serverUrl + "/feedback", "content=" + enc(content) + "&email=" + enc(email));
		try {
			// Success only on result 0; a reply without result makes getInt throw, which gives
			// false.
			return reply != null && new JSONObject(reply).getInt("result") == 0;
		} catch (JSONException e) {
			return false;
		}
	}

	/** Opens the ring-back tone service for the phone, with the verification code (billing). */
	@Override
	public boolean openCrbtService(String phone, String code) {
		return billing("open", "phone=" + enc(phone) + "&code=" + enc(code));
	}

	/** Whether the last list or search on this instance has more pages. */
	@Override
	public boolean hasMore() {
		// Shared by list, getCategoryList, search and getTabs; read it before the next list call
		// on this instance replaces it.
		return hasMore;
	}

	/** One page of the list named key into items; without a key, the filter names a ring-back package. */
	@Override
	public boolean getList(String key, int page, String typeCode, ArrayList items, EveCategoryEntry category, String filter) {
		return list("/list?key=" + enc(key) + "&page=" + page + "&type=" + enc(typeCode) + "&filter=" + enc(filter), items, category);
	}

	/** Orders or gifts a ring-back tone, or reports one after a download (billing). */
	@Override
	public boolean orderCrbt(String toneId, String name, String phone, int type, int ringType, String channel, int orderType, String extra) {
		return billing("order", "id=" + enc(toneId) + "&name=" + enc(name) + "&phone=" + enc(phone) + "&type=" + type
				+ "&ringtype=" + ringType + "&channel=" + enc(channel) + "&ordertype=" + orderType + "&extra=" + enc(extra));
	}

	/** One page of the category with the given id into items. */
	@Override
	public boolean getCategoryList(String kind, String type, String id, int page, ArrayList items, EveCategoryEntry category) {
		return list("/list?kind=" + enc(kind) + "&type=" + enc(type) + "&id=" + enc(id) + "&page=" + page, items, category);
	}

	/** Downloads url into the file (images). */
	@Override
	public boolean downloadFile(String url, String file) {
		return HttpCaller.downloadFile(url, file, false, null);
	}

	/** Search suggestions for a typed word, as Strings. */
	@Override
	public boolean getSuggestions(String keyword, ArrayList items) {
		return words("/words?keyword=" + enc(keyword), items);
	}

	/** Ring info of a song: its download url into ringtoneTitle and its order state. */
	@Override
	public boolean getRingInfo(String songId, RingtoneController ringtone) {
		JSONObject json = get("/ring?id=" + enc(songId));
		if (json == null) {
			return false;
		}
		// The download url is kept in ringtoneTitle; orderState is -1 when the reply lacks
		// orderstate.
		ringtone.ringtoneTitle = SongFiles.fromJson(json).getUrl();
		ringtone.orderState = JsonHelper.getIntOrDefault(json, "orderstate", -1);
		return true;
	}

	/** The pushed notice of the type (1 shown now, 0 override) into entry; false when there is none. */
	@Override
	public boolean getNotice(int type, NotificationEntry entry) {
		JSONObject json = get("/notice?type=" + type);
		// A reply without id means no notice of that type, not a failed request.
		if (json == null || !json.has("id")) {
			return false;
		}
		entry.id = json.optLong("id");
		entry.title = json.optString("title");
		entry.message = json.optString("message");
		// entry.when takes the reply's delay value unchanged.
		entry.when = json.optLong("delay");
		return true;
	}

	/** Hot search words, as Strings. */
	@Override
	public boolean getHotWords(ArrayList items) {
		return words("/words", items);
	}

	/** One page of the songs matching keyword into items. */
	@Override
	public boolean search(String keyword, int page, ArrayList items) {
		// Search passes no category, so only this instance's hasMore records its paging.
		return list("/search?keyword=" + enc(keyword) + "&page=" + page, items, null);
	}

	/** The tabs of the online home page (key "nemo_tab"). */
	@Override
	public boolean getTabs(String key, ArrayList items) {
		// Always the first page.
		return list("/list?key=" + enc(key) + "&page=0", items, null);
	}

	/** Makes the tone the default ring-back tone (billing). */
	@Override
	public Boolean setDefaultCrbt(String contentId) {
		return Boolean.valueOf(billing("setdefault", "id=" + enc(contentId)));
	}

	/** The listening url of a song, or null. */
	@Override
	public String getToneUrl(String id) {
		JSONObject json = get("/ring?id=" + enc(id));
		return json == null ? null : SongFiles.fromJson(json).getUrl();
	}

	/** Sends a verification code to the phone; returns the billing service's reply as it came. */
	@Override
	public String sendVerifyCode(String phone) {
		try {
			// The raw reply text is returned unparsed; a failed request gives BILLING_FAILED,
			// res_code -1, in the same shape.
			return fetch("/carrier?op=code&phone=" + enc(phone));
		} catch (ServiceException e) {
			return BILLING_FAILED;
		}
	}

	/** One attribute of a tone ("crbt_name", "crbt_resource_id"), or null. */
	@Override
	public String getToneAttribute(String id, String field) {
		// A failed request yields null here as well.
		return JsonHelper.getStringOrDefault(get("/ring?id=" + enc(id)), field, null);
	}

	/** Price of a ring-back package (billing); never null. */
	@Override
	public EveCategoryEntry getPackagePrice(String code) {
		// A failed request still returns an entry, with price 0 and null labels.
		EveCategoryEntry entry = new EveCategoryEntry();
		JSONObject json = get("/carrier?op=box&code=" + enc(code));
		if (json != null) {
			entry.price = MusicFileUtils.parseCentiValue(JsonHelper.getStringOrDefault(json, "price", null));
			entry.priceLabel = JsonHelper.getStringOrDefault(json, "priceLabel", null);
			entry.packageTitle = JsonHelper.getStringOrDefault(json, "packageTitle", null);
		}
		return entry;
	}

	/** Reports the outcome of a carrier order or download; the answer is not used. */
	public boolean uploadClientResult(String musicId, int opType, int ok, String msg) {
		// Like every billing call, this also rewrites MusicServiceFacade's result pair.
		return billing("report", "id=" + enc(musicId) + "&op=" + opType + "&ok=" + ok + "&msg=" + enc(msg));
	}

	private boolean list(String path, ArrayList items, EveCategoryEntry category) {
		JSONObject json = get(path);
		if (json == null) {
			return false;
		}
		// optBoolean gives false when hasmore is absent, which ends paging.
		hasMore = json.optBoolean("hasmore");
		JSONArray rows = json.optJSONArray("items");
		// A missing items array adds nothing yet still succeeds; rows are appended, so the caller
		// clears items for a fresh list.
		for (int i = 0; rows != null && i < rows.length(); i++) {
			items.add(toEntry(rows.optJSONObject(i)));
		}
		if (category != null) {
			category.hasMore = hasMore;
			// Overwritten on each page; a reply lacking contentType or flags sets 0.
			category.contentType = json.optInt("contentType");
			category.flags = json.optInt("flags");
			// A title the caller already set is kept; the reply only fills a null one.
			if (category.title == null) {
				category.title = JsonHelper.getStringOrDefault(json, "title", null);
			}
		}
		return true;
	}

	private static EveCategoryEntry toEntry(JSONObject row) {
		EveCategoryEntry entry = new EveCategoryEntry();
		entry.id = JsonHelper.getStringOrDefault(row, "id", null);
		entry.key = JsonHelper.getStringOrDefault(row, "key", null);
		entry.contentId = JsonHelper.getStringOrDefault(row, "contentId", null);
		entry.title = JsonHelper.getStringOrDefault(row, "title", null);
		entry.artist = JsonHelper.getStringOrDefault(row, "artist", null);
		entry.image = JsonHelper.getStringOrDefault(row, "image", null);
		entry.duration = JsonHelper.getIntOrDefault(row, "duration", 0);
		entry.contentType = JsonHelper.getIntOrDefault(row, "contentType", 0);
		entry.flags = JsonHelper.getIntOrDefault(row, "flags", 0);
		entry.musicProvider = JsonHelper.getIntOrDefault(row, "musicprovider", 0);
		entry.opMusicId = JsonHelper.getStringOrDefault(row, "opmusicid", null);
		entry.price = MusicFileUtils.parseCentiValue(JsonHelper.getStringOrDefault(row, "price", null));
		entry.priceLabel = JsonHelper.getStringOrDefault(row, "priceLabel", null);
		entry.crbtId = JsonHelper.getStringOrDefault(row, "crbtId", null);
		entry.toneId = JsonHelper.getStringOrDefault(row, "toneId", null);
		entry.downloadUrl = JsonHelper.getStringOrDefault(row, "downloadUrl", null);
		return entry;
	}

	private static boolean words(String path, ArrayList items) {
		JSONObject json = get(path);
		JSONArray words = json == null ? null : json.optJSONArray("items");
		for (int i = 0; words != null && i < words.length(); i++) {
			items.add(words.optString(i));
		}
		// Success means an items array was present, even an empty one.
		return words != null;
	}
}
