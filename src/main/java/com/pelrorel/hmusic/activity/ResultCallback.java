/*
 * Receives a single boolean outcome. MainActivity registers one in
 * EveBaseActivity.resultCallbacks.
 */
package com.pelrorel.hmusic.activity;

public interface ResultCallback
{
	void onResult(boolean result);
}
