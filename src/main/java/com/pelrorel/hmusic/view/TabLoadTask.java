/*
 * Fetches the "nemo_tab" list, page 0 with type code "1", into the tabs list in the background and
 * returns whether that succeeded.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;

import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;

import java.util.ArrayList;

final class TabLoadTask extends AsyncTask
{
	final EveOnlineView owner;

	private TabLoadTask(EveOnlineView view)
	{
		super();
		owner = view;
	}

	TabLoadTask(EveOnlineView view, byte marker)
	{
		this(view);
	}

	private ArrayList tabs = new ArrayList();

	public final Object doInBackground(Object params[])
	{
		ToneService toneService = new MusicApiImpl();
		return toneService.getList("nemo_tab", 0, String.valueOf(1), tabs, null, null);
	}
}
