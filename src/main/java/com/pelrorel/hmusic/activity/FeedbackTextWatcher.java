/*
 * Keeps the feedback character counter in step with the content field by rewriting it after every
 * edit.
 */
package com.pelrorel.hmusic.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
final FeedbackActivity activity;

FeedbackTextWatcher(FeedbackActivity activity)
{
	this.activity = activity;
}

public final void afterTextChanged(Editable editable)
{
	// Twelve typed characters show as "12/140". The 140 is only displayed here and is not checked
	// by this watcher.
	String length = editable.length() + "/140";
	this.activity.contentCountView.setText(length);
}

public final void beforeTextChanged(CharSequence paramCharSequence, int start, int count, int after)
{
}

public final void onTextChanged(CharSequence paramCharSequence, int start, int before, int count)
{
}
}
