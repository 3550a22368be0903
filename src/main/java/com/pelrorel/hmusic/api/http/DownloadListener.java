/*
 * Contract for a download loop: it polls isCancelled and reports progress, then completion,
 * cancellation or failure.
 */
package com.pelrorel.hmusic.api.http;

public interface DownloadListener {
	public abstract void onProgress(int total, int downloaded,
			String downloadFileName);

	public abstract void onFinished(int total, String downloadFileName);

	public abstract boolean isCancelled();

	public abstract void onCancelled();

	public abstract void onFailed();

}
