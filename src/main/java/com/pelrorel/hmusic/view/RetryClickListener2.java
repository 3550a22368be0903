/*
 * Click handler on the manager's error view; a tap forces a reload with load(true), even after the
 * first load.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
	RetryClickListener2(CrbtManagerView paramEveCRBTManagerView) {
		this.manager = paramEveCRBTManagerView;
	}

	public final void onClick(View paramView) {
		this.manager.load(true);
	}

	final CrbtManagerView manager;
}
