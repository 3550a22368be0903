/*
 * Layout that inflates the about screen and fills its version text with the app name, a newline
 * and the version name.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;

public class EveAboutView extends LinearLayout {

	private EveBaseActivity activity = null;

	public EveAboutView(Context context) {
		this(context, null);
	}

	public EveAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an EveBaseActivity; any other context throws ClassCastException
		// here.
		activity = (EveBaseActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating with this as root attaches the layout directly to the view.
		View layout = inflater.inflate(
				AppCore.layoutIdOf("eve_about_view"), this);
		final TextView version = (TextView) layout
				.findViewById(AppCore.viewIdOfContext("versionView"));

		// Example text: the nemo_name string on the first line and the version name on the second.
		StringBuilder message = new StringBuilder();
		message.append(activity.getString(AppCore.stringIdOf("nemo_name")))
				.append("\n");
		message.append(AppCore.getInstance().getVersionName());

		version.setText(message.toString());
	}
}
