/*
 * Runs blocking HTTP work. doGet fetches text with Apache HttpClient and follows one kind of
 * embedded link by calling itself again. doPost sends a UTF-8 body through HttpURLConnection and
 * returns the reply text. downloadFileBuffered streams a URL into a ".tmp" file, resuming with a
 * Range header, then renames it to the target. Each of these calls applyProxy before connecting,
 * and applyProxy changes JVM-wide system properties, so every thread shares that state.
 */
package com.pelrorel.hmusic.api.http;

import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.ServiceException;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.ApnSwitch;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public final class HttpCaller {

	private static final boolean DEBUG = AppCore.debugMode;

	/**
	 * Reads with the platform default charset and appends "\n" after every line, so a body without
	 * a final newline gains one. A read error is printed, the partial text is returned, and the
	 * stream is closed in every case.
	 */
	private static String readStream(InputStream is) {
		BufferedReader reader = null;
		reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String doGet(String url) throws ServiceException {
		// Only '#' and space are escaped, e.g. "a b#1" becomes "a%20b%231"; other reserved
		// characters pass through unchanged.
		url = url.replaceAll("#", "%23");
		url = url.replaceAll(" ", "%20");
		String result = null;
		if (DEBUG)
			Log.d("HttpCaller", "enter HttpCaller.doGet " + url);
		InputStream is = null;
		applyProxy();
		// 建立HttpGet联接网络对象
		HttpClient httpClient = new DefaultHttpClient();
		// The client allows 10 s to connect and 15 s of silence between reads; a timeout is thrown
		// and wrapped as ServiceException by the catch below.
		HttpGet httpGet = new HttpGet(url);
		// 设置http链接参数
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 10 * 1000); // 连接超时
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 15 * 1000);// 读取超时

		try {
			HttpResponse response = null;
			try {
				// 添加http头信息
				httpGet.addHeader("Accept", "*/*");
				// Because gzip is requested, the body may arrive compressed; the Content-Encoding
				// check below decides whether to unwrap it.
				httpGet.addHeader("Accept-Encoding", "gzip");
				httpGet.addHeader("Charset", HTTP.UTF_8);
				httpGet.addHeader("Content-Type", "application/text");
				response = httpClient.execute(httpGet);
			} catch (UnknownHostException e) {
				Log.e("HttpCaller", "HttpCaller.doGet unknown host");
				ServiceException se = new ServiceException();
				se.setMessage(e.getLocalizedMessage());
				throw se;
			} catch (SocketException e) {
				Log.e("HttpCaller", "HttpCaller.doGet Socket Exception");
				ServiceException se = new ServiceException();
				se.setMessage(e.getLocalizedMessage());
				throw se;
			}
			// Only 200 is accepted; any other code, e.g. 404, throws a ServiceException whose
			// message is the status line.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();
				if (entity != null) {
					is = entity.getContent();
					// The stream is unwrapped only when Content-Encoding contains "gzip"; without
					// that header the raw stream is read as text.
					boolean gzip = entity.getContentEncoding() != null
							&& entity.getContentEncoding().getValue() != null
							&& entity.getContentEncoding().getValue()
									.contains("gzip");
					if (gzip) {
						is = new GZIPInputStream(is);
					}
					result = readStream(is);
				}
			} else {
				Log.e("HttpCaller",
						"HttpCaller.doGet getStatusCode!=200,code="
								+ response.getStatusLine().getStatusCode());
				ServiceException se = new ServiceException();
				se.setMessage(response.getStatusLine().toString());
				throw se;
			}
		} catch (ClientProtocolException e) {
			ServiceException se = new ServiceException();
			se.setMessage(e.getMessage());
			throw se;
		} catch (Exception e) {
			ServiceException se = new ServiceException();
			se.setMessage(e.getMessage());
			throw se;
		}
		// A null body, or one where the marker is not found after position 0, is returned as is; a
		// marker at index 0 also counts as absent.
		if (result == null || result.indexOf("onenterforward") <= 0) {
			return result;
		}
		if (DEBUG) {
			Log.d("HttpCaller", "get result, data is," + result);
		}
		// 解析caps结果，跟随其中的跳转地址
		String relUrl = MusicFileUtils.extractBetween(result,
				"<go href=\"", "\"");
		// Links to an .mp3 are not followed, so the page holding them is returned; other links are
		// fetched again recursively with "&amp;" unescaped, and nothing limits the depth.
		if (relUrl != null && relUrl.indexOf(".mp3?") <= 0) {
			return doGet(relUrl.replaceAll("&amp;", "&"));
		}
		return result;
	}

	/**
	 * Returns the body, or null on any exception, including error statuses, for which
	 * getInputStream throws; nothing is thrown to the caller.
	 */
	public static String doPost(String aurl, String content) {
		String url = aurl.replaceAll("#", "%23");
		url = url.replaceAll(" ", "%20");
		if (DEBUG)
			Log.d("HttpCaller", "enter HttpCaller.doPost,url=" + url
					+ ",content=" + content);

		String result = null;
		try {
			URL urlPost = new URL(url);

			// 打开HttpURLConnection联接
			applyProxy();
			HttpURLConnection urlConnection = (HttpURLConnection) urlPost
					.openConnection();
			// 维持输入与输出
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			// 设置不使用cache
			urlConnection.setUseCaches(false);
			urlConnection.setRequestMethod("POST");
			// 添加http头信息
			urlConnection.setRequestProperty("Accept", "*/*");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type",
					"application/text");
			// These process-wide timeout properties stay set after this call and apply to later
			// connections that read them.
			System.setProperty("sun.net.client.defaultConnectTimeout",
					String.valueOf(10000));
			System.setProperty("sun.net.client.defaultReadTimeout",
					String.valueOf(10000));

			DataOutputStream dos = new DataOutputStream(urlConnection
					.getOutputStream());
			// Content goes out as UTF-8 followed by CRLF, e.g. "ab" is sent as 4 bytes.
			dos.write(content.getBytes("utf-8"));
			dos.writeBytes("\r\n");
			dos.flush();
			result = readStream(urlConnection.getInputStream());
			dos.close();
		} catch (Exception e) {
			Log.e("HttpCaller", "doPost error," + e.getLocalizedMessage());
			result = null;
		}
		return result;
	}

	/**
	 * Sets http.proxyHost and http.proxyPort when ApnSwitch reports isWap and not isWifi, and
	 * removes them otherwise; the last caller's network state therefore wins for all threads.
	 */
	private static void applyProxy() {
		Properties prop = System.getProperties();
		if (ApnSwitch.isWap() && !ApnSwitch.isWifi()) {
			System.getProperties().put("proxySet", "true");
			prop.setProperty("http.proxyHost", "10.0.0.172");
			prop.setProperty("http.proxyPort", "80");
			return;
		}
		System.getProperties().put("proxySet", "false");
		prop.remove("proxySet");
		prop.remove("http.proxyHost");
		prop.remove("http.proxyPort");
	}

	/**
	 * Returns true on completion or cancellation and false on failure. A non-null listener gets
	 * onProgress updates and then onFinished, onCancelled or onFailed.
	 */
	public static boolean downloadFileBuffered(String sourceURL,
			String targetFile, boolean resume, int bufferSize,
			DownloadListener listener) {
		if (DEBUG) {
			Log.d("HttpCaller", "downloadFile,sourceURL=" + sourceURL);
		}
		// Bytes stay under the ".tmp" name until the completion check passes, and only then are
		// renamed to targetFile.
		String tempTarget = targetFile + ".tmp";
		try {
			int downloaded = 0;
			// targetFile must contain '/'. Without one, substring gets -1 and throws, and the
			// catch reports failure.
			String targetDir = tempTarget.substring(0,
					tempTarget.lastIndexOf("/"));
			File dir = new File(targetDir);
			dir.mkdirs();
			if (resume) {
				// The resume point is the current ".tmp" length cast to int, e.g. 5000 bytes on
				// disk gives "bytes=5000-".
				downloaded = (int) MusicFileUtils.fileLength(tempTarget);
			}
			applyProxy();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(
					sourceURL).openConnection();
			if (downloaded > 0) {
				urlConnection.addRequestProperty("RANGE",
						String.format("bytes=%d-", downloaded));
			}
			System.setProperty("sun.net.client.defaultConnectTimeout",
					String.valueOf(10000));
			System.setProperty("sun.net.client.defaultReadTimeout",
					String.valueOf(10000));
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.connect();
			// A cancel seen right after connecting returns true without reading and leaves the
			// ".tmp" for a later resume.
			if (listener != null && listener.isCancelled()) {
				Log.d("HttpCaller", "download task is cancelled");
				listener.onCancelled();
				return true;
			}
			Log.d("HttpCaller", "downloadFile, responseCode="
					+ urlConnection.getResponseCode());
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				Log.d("HttpCaller", "downloadFile, Location="
						+ urlConnection.getHeaderField("Location"));
			}
			// For a 206 reply getContentLength is the remaining length, so 5000 + 15000 gives a
			// total of 20000. An unknown length (-1) makes the total downloaded - 1.
			int total = downloaded + urlConnection.getContentLength();
			int responseCode = urlConnection.getResponseCode();
			// A 200 reply to a Range request carries the whole file. The partial ".tmp" is deleted
			// and counting restarts from zero.
			if (downloaded > 0 && responseCode == HttpURLConnection.HTTP_OK) {
				new File(tempTarget).delete();
				downloaded = 0;
				total = urlConnection.getContentLength();
			}
			// Statuses of 300 or more fail, and so does a resumed download whose known total is
			// under 3072 bytes, unless the 416 case below applies.
			if (responseCode >= 300
					|| (resume && total >= 0 && total < 3 * 1024)) {
				// With 416, the ".tmp" is treated as complete when it already holds at least the
				// computed total and that total is over 3072 bytes.
				if (responseCode == 416
						&& (downloaded >= total && total > 3 * 1024)) {
					if (listener != null) {
						listener.onProgress(total, downloaded, tempTarget);
					}
					File tmpFile = new File(tempTarget);
					int retry = 3;
					// The rename is tried at most four times, sleeping 100 ms after each of the
					// first three failures; the same pattern repeats below.
					while (!tmpFile.renameTo(new File(targetFile)) && retry > 0) {
						if (DEBUG) {
							Log.e("HttpCaller",
									"download file rename failed,filename="
											+ targetFile);
						}
						Thread.sleep(100);
						retry--;
					}
					urlConnection.disconnect();
					if (DEBUG) {
						Log.d("HttpCaller",
								"download file finished,filename=" + targetFile);
					}
					if (listener != null) {
						listener.onProgress(total, downloaded, tempTarget);
						listener.onFinished(downloaded, targetFile);
					}
					return true;
				}
				if (listener != null) {
					listener.onFailed();
				}
				Log.e("HttpCaller", String.format(
						"download file failed,total=%d,downloaded=%d"
								+ ",responseCode=%d", total, downloaded,
						responseCode));
				return false;
			}
			if (listener != null) {
				listener.onProgress(total, downloaded, tempTarget);
			}
			InputStream is = urlConnection.getInputStream();
			byte[] buffer = new byte[bufferSize];
			// Cancellation is checked before each read. A bufferSize of 0 makes read return 0,
			// which ends the loop at once.
			while (listener == null || !listener.isCancelled()) {
				int count = is.read(buffer);
				if (count <= 0) {
					break;
				}
				// The file is reopened, positioned at downloaded and closed for every chunk, so
				// each chunk lands at its offset even when resuming.
				RandomAccessFile raf = new RandomAccessFile(tempTarget, "rw");
				raf.seek(downloaded);
				raf.write(buffer, 0, count);
				raf.close();
				downloaded += count;
				if (listener != null) {
					listener.onProgress(total, downloaded, tempTarget);
				}
			}
			if (listener != null) {
				listener.onProgress(total, downloaded, tempTarget);
			}
			// Because total can be -1 when the length is unknown, any completed read that was not
			// cancelled then counts as finished.
			if (downloaded >= total && (listener == null || !listener.isCancelled())) {
				File tmpFile = new File(tempTarget);
				int retry = 3;
				while (!tmpFile.renameTo(new File(targetFile)) && retry > 0) {
					if (DEBUG) {
						Log.e("HttpCaller",
								"download file rename failed,filename="
										+ targetFile);
					}
					Thread.sleep(100);
					retry--;
				}
				urlConnection.disconnect();
				if (DEBUG) {
					Log.d("HttpCaller", "download file finished,filename="
							+ targetFile);
				}
				if (listener != null) {
					listener.onFinished(downloaded, targetFile);
				}
			} else {
				if (listener != null && listener.isCancelled()) {
					Log.d("HttpCaller", "download task is cancelled");
					listener.onCancelled();
					return true;
				}
				if (listener != null) {
					listener.onFailed();
				}
				Log.e("HttpCaller", String.format(
						"download file failed,total=%d,downloaded=%d", total,
						downloaded));
				return false;
			}
		} catch (Exception e) {
			Log.e("HttpCaller", "download file failed,"
					+ e.getLocalizedMessage());
			if (listener != null) {
				listener.onFailed();
			}
			return false;
		}
		return true;
	}

	public static boolean downloadFile(String sourceURL, String targetFile,
			boolean resume, DownloadListener listener) {
		return downloadFileBuffered(sourceURL, targetFile, resume, 20480,
				listener);
	}

	/**
	 * Starts at byte 0 whatever ".tmp" exists, and reports only through the return value.
	 */
	public static boolean downloadFileNoResume(String sourceURL,
			String targetFile) {
		return downloadFile(sourceURL, targetFile, false, null);
	}

}
