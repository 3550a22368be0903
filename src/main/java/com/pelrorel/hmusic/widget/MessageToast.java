package com.pelrorel.hmusic.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;

import java.util.List;

/**
 * Toast wrapper whose display can be switched off globally. When the native
 * Toast behavior is not used, the message is only shown while the application
 * is in the foreground.
 */
public final class MessageToast extends Toast {
	/**
	 * When true, show() skips the foreground check and setText() goes straight to Toast.setText().
	 */
	private static boolean useNativeToast = true;
	/**
	 * Global switch shared by every instance and changed only through setEnabled().
	 */
	private static boolean enabled = true;
	private Toast wrappedToast;
	private Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context for creating Toast.
	 * @param wrappedToast
	 *            Toast that is actually shown.
	 */
	private MessageToast(Context context, Toast wrappedToast) {
		super(context);
		this.context = context;
		this.wrappedToast = wrappedToast;
		if (useNativeToast) {

		}
	}

	/**
	 * Returns a new Toast instance.
	 * 
	 * @param context
	 *            Context for creating Toast.
	 * @param resid
	 *            Resource for displaying as the message.
	 * @param duration
	 *            Length of time for displaying message.
	 */
	public static Toast makeText(Context context, int resid, int duration) {
		// The toast that is actually shown comes from Toast.makeText; this wrapper only decides
		// whether and when it is shown.
		return new MessageToast(context, Toast.makeText(context, resid, duration));
	}

	/**
	 * Returns a new Toast instance.
	 * 
	 * @param context
	 *            Context for creating Toast.
	 * @param text
	 *            Character sequence for displaying as the message.
	 * @param duration
	 *            Length of time for displaying message.
	 */
	public static Toast makeText(Context context, CharSequence text, int duration) {
		return new MessageToast(context, Toast.makeText(context, text, duration));
	}

	/**
	 * Allows toggling of whether Toast objects are actually displayed. If this
	 * is enabled (default) then show() displays the toast, if not then show()
	 * does nothing.
	 * 
	 * @param enabled
	 *            Global enabled flag.
	 */
	public static void setEnabled(boolean enabled) {
		MessageToast.enabled = enabled;
	}

	/**
	 * Determine if the application is currently in the foreground.
	 */
	private static boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) AppCore.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = AppCore.getApplication().getPackageName();
		// Only the process whose name equals the package name is checked. A null list or no
		// matching process counts as background.
		List<ActivityManager.RunningAppProcessInfo> lst = am.getRunningAppProcesses();
		if (lst != null) {
			for (ActivityManager.RunningAppProcessInfo ravi : lst) {
				if (ravi.processName.equals(packageName)) {
					// Only IMPORTANCE_FOREGROUND counts; any lower importance returns false.
					return ravi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/**
	 * Sets the text of this Toast.
	 * 
	 * @see android.widget.Toast#setText(int)
	 */
	@Override
	public final void setText(int resId) {
		if (useNativeToast) {
			if (wrappedToast != null) {
				wrappedToast.setText(resId);
			} else {
				super.setText(resId);
			}
		} else {
			// Resolves the resource, then reuses the CharSequence path so both overloads share one
			// view lookup.
			setText(context.getText(resId));
		}
	}

	/**
	 * Sets the text of this Toast.
	 * 
	 * @see android.widget.Toast#setText(CharSequence)
	 */
	@Override
	public final void setText(CharSequence s) {
		if (useNativeToast) {
			if (wrappedToast != null) {
				wrappedToast.setText(s);
			} else {
				super.setText(s);
			}
		} else {
			// A view without a "message" TextView fails loudly with a RuntimeException instead of
			// dropping the text.
			TextView tv = (TextView) (wrappedToast != null ? wrappedToast : this).getView()
					.findViewById(AppCore.viewIdOfContext("message"));
			if (tv == null) {
				throw new RuntimeException("This Toast was not created with Toast.makeText()");
			}
			tv.setText(s);
		}
	}

	/**
	 * Shows the wrapped Toast (or this one if there is none) only if the
	 * enabled flag is true. When the native Toast is not used, it is only
	 * shown while the application is in the foreground.
	 * 
	 * @see android.widget.Toast#show()
	 */
	@Override
	public final void show() {
		Log.i("test", "enabled:" + enabled);
		// When disabled, nothing is shown in either mode.
		if (enabled) {
			if (useNativeToast) {
				// Prefers the wrapped toast and falls back to this instance only when there is
				// none.
				if (wrappedToast != null) {
					wrappedToast.show();
				} else {
					super.show();
				}
			} else {
				if (enabled) {
					if (useNativeToast) {
						if (wrappedToast != null) {
							wrappedToast.show();
						} else {
							super.show();
						}
					} else {
						// Outside native mode, a toast raised while the app is in the background
						// is dropped, not queued.
						if (isAppInForeground()) {
							if (wrappedToast != null) {
								wrappedToast.show();
							} else {
								super.show();
							}
						}
					}
				}
			}
		}
	}
}
