/*
 * Collects feedback text and sends it in the background. A text watcher follows edits to the
 * content field, and the right title-bar button's listener triggers sending. sendFeedback starts a
 * FeedbackSubmitTask with the sending string id and the current content text.
 */
package com.pelrorel.hmusic.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;

public class FeedbackActivity extends EveBaseActivity {

	EditText contentEdit;
	EditText emailEdit;
	TextView contentCountView;
	/**
	 * Created with the activity and attached to contentEdit in onCreate.
	 */
	private TextWatcher contentWatcher = new FeedbackTextWatcher(this);

	// Sends the entered feedback text in the background
	static void sendFeedback(FeedbackActivity activity) {
		int sendingId = AppCore.stringIdOf("feedback_sending");
		AppCore.stringIdOf("feedback_fail");
		// The task gets the content text as its single argument.
		new FeedbackSubmitTask(activity, activity, sendingId).execute(new String[]{activity.contentEdit.getText().toString()});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppCore.layoutIdOf("feedback"));
		contentEdit = (EditText) findViewById(AppCore.viewIdOfContext("edttxt_content"));
		contentEdit.addTextChangedListener(contentWatcher);
		emailEdit = (EditText) findViewById(AppCore.viewIdOfContext("edttxt_email"));
		contentCountView = (TextView) findViewById(AppCore.viewIdOfContext("txt_content_count"));
		this.setRightButton(getString(AppCore.stringIdOf("feedback_send")), new FeedbackClickListener(this));
	}
}
