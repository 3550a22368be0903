/*
 * Submits feedback as an AsyncCallTask. doInBackground sends the activity's content and email
 * fields through MusicApiImpl. onResult then either toasts success and closes the activity, or
 * toasts failure and leaves the form open.
 */
package com.pelrorel.hmusic.activity;

import android.app.Activity;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.dialog.AsyncCallTask;

final class FeedbackSubmitTask extends AsyncCallTask {
final FeedbackActivity activity;

FeedbackSubmitTask(FeedbackActivity paramFeedbackActivity, Activity paramActivity, int paramInt)
{
	super(paramActivity, paramInt);
	this.activity = paramFeedbackActivity;
}

@Override
public final void onResult(Object object)
{
	// The result is cast and unboxed as a Boolean, so the value doInBackground returns from
	// sendFeedback must be a non-null Boolean or this line throws.
	boolean success = ((Boolean)object).booleanValue();
	if (success)
	{
		Toast.makeText(this.activity, AppCore.stringIdOf("feedback_success"), Toast.LENGTH_SHORT).show();
		this.activity.finish();
		return;
	}
	Toast.makeText(this.activity, AppCore.stringIdOf("feedback_fail"), Toast.LENGTH_SHORT).show();
}

@Override
public final Object doInBackground(Object... params)
{
	return new MusicApiImpl().sendFeedback(activity.contentEdit.getText().toString(), activity.emailEdit.getText().toString());
}
}
