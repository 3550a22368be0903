/*
 * Parses one playable audio file's details from a server JSON object, choosing between two key
 * layouts depending on AppCore's ready flags.
 */
package com.pelrorel.hmusic.api;

import com.pelrorel.hmusic.AppCore;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SongFiles implements Serializable{
	private int bitrate;
	private String url;

	private String lyricUrl;
	private long size;
	private int duration;
	private int serviceType;
	private String mime;

	public static SongFiles fromJson(JSONObject json) {
		SongFiles songFiles = new SongFiles();
		try {
			// This layout applies only when cttReady is true and both other flags are false; it
			// fills just bitrate and url, leaving size, duration, serviceType, mime and lyricUrl
			// at their defaults.
			if (AppCore.cttReady && !AppCore.cmmReady && !AppCore.cuuReady) {
				songFiles.bitrate = json.getInt("bit_rate");
				songFiles.url = json.getString("file_address");
			} else {
				songFiles.bitrate = json.getInt("bitrate");
				songFiles.size = json.getLong("size");
				songFiles.url = json.getString("url");
				songFiles.duration = json.getInt("duration");
				songFiles.serviceType = json.getInt("serviceType");
				songFiles.mime = json.getString("mime");
				songFiles.lyricUrl = json.getString("lyricUrl");
			}
		} catch (JSONException e) {
			// A missing or mistyped key stops filling at that key; fields set before it keep their
			// values, and the partly filled object is still returned, never null.
			e.printStackTrace();
		}
		return songFiles;
	}

	public int getBitrate() {
		return bitrate;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "SongFiles [size=" + size + ", bitrate=" + bitrate
				+ ", duration=" + duration + ", url=" + url + ", serviceType="
				+ serviceType + ", mime=" + mime + ", lyricUrl=" + lyricUrl
				+ "]";
	}
}
