/*
 * Handles a tap on CrbtManagerView's footer title by ordering a monthly package for the view's
 * toneId. If the preference for that package says it is already open, it shows a toast instead.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.view.View;

import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.widget.MessageToast;

final class OpenMonthClickListener implements View.OnClickListener {
	OpenMonthClickListener(CrbtManagerView paramEveCRBTManagerView) {
		this.manager = paramEveCRBTManagerView;
	}

	public final void onClick(View v) {
		if (manager.toneId != null) {
			String istmall =manager.toneId ;
			// The package kind is the part after the first underscore, so "123_qcly" gives "qcly".
			// A toneId without an underscore throws ArrayIndexOutOfBoundsException, and kinds
			// other than lxwx or qcly do nothing.
			istmall = istmall.split("_")[1];
			if ("lxwx".equalsIgnoreCase(istmall)) {
				boolean stedDefaultLxwx = CrbtManagerView.prefs.getBoolean("mouth_five_lxwx", false);
				if (stedDefaultLxwx) {
					MessageToast.makeText(this.manager.context,
							"您已经开通流行无线包月", 0).show();
				} else
					new RingtoneController().orderRingtone(
							(Activity) manager.context, 3, manager.toneId);
			} else if ("qcly".equalsIgnoreCase(istmall)) {
				boolean stedDefaultLxwx = CrbtManagerView.prefs.getBoolean("mouth_five_qcly", false);
				if (stedDefaultLxwx) {
					MessageToast.makeText(this.manager.context,
							"您已经开通七彩铃音包月", 0).show();
				} else
					new RingtoneController().orderRingtone(
							(Activity) manager.context, 3, manager.toneId);
			}
		}
	}

	final CrbtManagerView manager;
}
