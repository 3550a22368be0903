/*
 * Handles the feedback submit click. Content that is empty or only whitespace gets a short toast
 * and stays on the page; anything else goes to the activity's send routine.
 */
package com.pelrorel.hmusic.activity;

import android.view.View;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;

final class FeedbackClickListener implements View.OnClickListener {
final FeedbackActivity activity;

FeedbackClickListener(FeedbackActivity activity)
{
	this.activity = activity;
}

public final void onClick(View paramView)
{
	String content = this.activity.contentEdit.getText().toString();
	// Text of three spaces has length 3 but trims to 0, so it is rejected as well.
	if (content.length() <= 0 || content.trim().length() <= 0)
	{
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(AppCore.stringIdOf("feedback_empty_hint")), Toast.LENGTH_SHORT).show();
		return;
	}
	FeedbackActivity.sendFeedback(this.activity);
}
}
