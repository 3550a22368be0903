/*
 * Click handler that turns the ring box on through the RingBoxManager singleton, then shows a
 * fixed confirmation toast on the ring box view's context.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.view.View;

import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.widget.MessageToast;

final class CallButtonListener implements View.OnClickListener {
	final EveRingBoxView ringBoxView;

	/**
	 * This context is passed to RingBoxManager.getInstance; the toast uses the view's own context
	 * instead.
	 */
	private final Context context;

	CallButtonListener(EveRingBoxView ringBoxView,
			final Context context) {
		this.ringBoxView = ringBoxView;
		this.context = context;

	}

	@Override
	public final void onClick(final View view) {
		RingBoxManager.getInstance(this.context).setEnabled(true);
		MessageToast.makeText(this.ringBoxView.context,
				"\u94c3\u58f0\u76d2\u5df2\u8bbe\u7f6e\u4e3a\u6765\u7535\u94c3\u58f0", 1).show();
	}
}
