/*
 * Grid-style list of the themes held in AppCore, shown through a ThemeAdapter that the constructor
 * fills, attaches and wires to a click listener and a per-item action listener. Through those
 * listeners a theme can be applied as ringtone, notification and alarm sound, opened in
 * EveThemeDetailActivity, or deleted after a confirmation dialog. All instances share one
 * background HandlerThread and its dbHandler, created once when the class loads, while uiHandler
 * handles messages on the thread that built the view.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.activity.EveThemeDetailActivity;
import com.pelrorel.hmusic.adapter.ThemeActionListener;
import com.pelrorel.hmusic.adapter.ThemeAdapter;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.media.ThemeWrapper;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.EveListView;

public class EveThemeGridView extends EveListView {

	private String logTag = "EveThemeGridView";

	public ThemeAdapter adapter;

	/**
	 * Started in the static block before dbHandler is built from its looper;
	 * HandlerThread.getLooper waits until the thread's looper exists.
	 */
	private static final HandlerThread dbThread = new HandlerThread("listMediator-database");

	EveBaseActivity activity = null;

	private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(
			this);

	private ThemeActionListener adapterListener = new GridItemActionListener(
			this);

	Handler uiHandler = new GridHandler(this);

	static final Handler dbHandler;

	Object lock = new Object();

	static {
		dbThread.start();
		dbHandler = new Handler(dbThread.getLooper());
	}

	public EveThemeGridView(Context context) {
		this(context, null);
	}

	public EveThemeGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EveThemeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		Log.d(logTag, "EveThemeGridView");
		// The hosting context must be an EveBaseActivity, otherwise this cast throws
		// ClassCastException.
		this.activity = (EveBaseActivity) context;
		adapter = new ThemeAdapter(activity);
		adapter.setItems(AppCore.getInstance().themes);
		this.setAdapter(adapter);
		this.setOnItemClickListener(itemClickListener);
		adapter.setListener(this.adapterListener);
		adapter.attachListView(this);
		adapter.notifyDataSetChanged();
	}

	public final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	protected final void applyThemeEntries(ThemeWrapper theme) {
		// The types 1, 2 and 4 match RingtoneManager's TYPE_RINGTONE, TYPE_NOTIFICATION and
		// TYPE_ALARM; only the alarm call passes true as the last argument.
		PlayerManager.setRingtone(this.activity, theme.ringtone.mediaStoreId, 1, false);
		PlayerManager
				.setRingtone(this.activity, theme.notification.mediaStoreId, 2, false);
		PlayerManager.setRingtone(this.activity, theme.alarm.mediaStoreId, 4, true);
	}

	public final void openThemeDetail(ThemeWrapper theme) {
		Intent intent = new Intent();
		intent.setClass(AppCore.getApplication(), EveThemeDetailActivity.class);
		// The names are not passed in order: primaryName is the title, tertiaryName the image and
		// secondaryName the description.
		intent.putExtra("theme_title", theme.primaryName);
		intent.putExtra("theme_image", theme.tertiaryName);
		intent.putExtra("theme_desc", theme.secondaryName);
		intent.putExtra("entry_ring", theme.ringtone);
		intent.putExtra("entry_notify", theme.notification);
		intent.putExtra("entry_alarm", theme.alarm);
		this.activity.startActivity(intent);
	}

	protected final void confirmDeleteTheme(ThemeWrapper theme) {

		View newView = (this.activity.getLayoutInflater().inflate(
				AppCore.layoutIdOf("confirm_delete_file"), null));
		TextView message = ((TextView) newView
				.findViewById(AppCore.viewIdOfContext("confirm_message")));

		String text = this.activity.getString(
				AppCore.stringIdOf("message_delete_theme_confirm"),
				theme.primaryName);
		String title = this.activity.getString(AppCore
				.stringIdOf("title_delete_theme"));

		message.setText(text);
		DialogInterface.OnClickListener saveRingtoneClickListener = new ThemeDeleteClickListener(
				this, theme);
		Resources res = getResources();
		BaseDialog buildDlg = new BaseDialog(this.activity);
		buildDlg.setTitle(title);
		// The message text lives in the inflated confirm_message view, so the dialog's own message
		// is cleared and the view is set only if inflation returned one.
		buildDlg.setMessage(null);
		if (newView != null) {
			buildDlg.setView(newView);
		}
		// The cancel button gets no listener; only the OK button runs ThemeDeleteClickListener for
		// this theme.
		buildDlg.setButton((CharSequence) res
				.getString(AppCore.stringIdOf("dialog_cancel")), (DialogInterface.OnClickListener) null);
		buildDlg.setButton2(
				res.getString(AppCore.stringIdOf("dialog_ok")),
				saveRingtoneClickListener);
		buildDlg.show();

	}

}
