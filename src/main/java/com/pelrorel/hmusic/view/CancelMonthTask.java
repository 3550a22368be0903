/*
 * Calls cancelMonth on a new CmMusicApi off the UI thread and shows the returned message as a
 * short toast, using a fixed failure text when the call returns null.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.widget.Toast;

import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.widget.MessageToast;

final class CancelMonthTask extends AsyncCallTask {
	public CancelMonthTask(OpenMonthView paramOpenMonthView,
			Activity paramActivity, int paramInt) {
		super(paramActivity, paramInt);
		this.monthView = paramOpenMonthView;
	}

	public final void onResult(Object paramObject) {
		// The result is expected to be a String, and a null result keeps the fixed failure
		// message.
		String str1 = (String) paramObject;
		String str2 = "退订失败！";
		if (str1 != null)
			str2 = str1;
		MessageToast.makeText(this.activity, str2, Toast.LENGTH_SHORT).show();
	}

	public final Object doInBackground(Object[] paramArrayOfObject) {
		return new CmMusicApi(this.monthView.context).cancelMonth();
	}

	final OpenMonthView monthView;
}
