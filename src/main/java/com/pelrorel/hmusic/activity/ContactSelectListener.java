package com.pelrorel.hmusic.activity;

import com.pelrorel.hmusic.view.EveContactsRefreshable;

/**
 * Told of every selection change in either contacts list; the buttons work only with a selection.
 */
final class ContactSelectListener implements EveContactsRefreshable {
	final EveContactsAddActivity activity;

	ContactSelectListener(EveContactsAddActivity activity) {
		this.activity = activity;
	}

	public final void refresh() {
		// All three buttons follow one rule: enabled only while at least one contact is selected
		// in either list.
		boolean selected = EveContactsAddActivity.getSelectedCount(activity) > 0;
		activity.completeButton.setEnabled(selected);
		activity.secondCompleteButton.setEnabled(selected);
		activity.changeRingButton.setEnabled(selected);
	}
}
