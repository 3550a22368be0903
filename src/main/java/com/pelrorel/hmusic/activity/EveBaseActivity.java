/*
 * Base for the app's screens. It wraps every content view in an inflated root layout that holds a
 * title bar, a flipper of menu panels and a blur layer, and it draws its own menu from an EveMenu
 * as action-bar image buttons, panel text items and a "more" popup. onCreate stops playback, binds
 * to the player service and counts live activities; onDestroy unbinds and can end the process.
 * setContentView must run before onPostCreate, because onPrepareOptionsMenu fills the containers
 * that installContentView looks up. The back and menu keys share state: actionModeActive,
 * actionMenuShowing and a two-second exitPending window.
 */
package com.pelrorel.hmusic.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils.TruncateAt;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.VersionInfo;
import com.pelrorel.hmusic.dialog.ProgressDialog;
import com.pelrorel.hmusic.util.ContextHolder;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;
import com.pelrorel.hmusic.widget.EveMenu;
import com.pelrorel.hmusic.widget.EveMenuItem;
import com.pelrorel.hmusic.widget.MenuChangeListener;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EveBaseActivity extends Activity implements MenuChangeListener
{
	/**
	 * Child indices inside menuFlipper: the panel of normal menu items, and the action-mode menu.
	 */
	protected static int normalMenuIndex = 0;
	protected static int actionMenuIndex = 1;
	private static HashSet sharedTokens = new HashSet();
	/**
	 * Static list shared by every activity; each entry is cast to ResultCallback and told of each
	 * change to listenersActive.
	 */
	static ArrayList resultCallbacks = new ArrayList();
	/**
	 * Process-wide count of instances created and not yet destroyed; onDestroy exits the process
	 * when it reaches zero.
	 */
	public static int activityCount = 0;
	// ///////////////////////////////////////////////////Fields
	String logTag;
	protected Set registeredTokens;
	/**
	 * onKeyUp only toggles the "more" popup while this set is empty.
	 */
	protected Set activeTokens;
	/**
	 * Bitmask where bit n means window feature n was requested through requestCustomTitle; read by
	 * isFeatureEnabled.
	 */
	private int featureFlags;
	/**
	 * Starts true so the first onPrepareOptionsMenu builds the menu views; onMenuChanged sets it
	 * again.
	 */
	private boolean menuNeedsRebuild;
	private boolean customTitleLayout;
	private int titleLayoutId;
	private boolean hideBackButton;
	boolean hideTitleBar;
	/**
	 * listenersEnabled gates setListenersActive; until enableListeners is called, listenersActive
	 * never changes.
	 */
	private boolean listenersEnabled;
	boolean listenersActive;
	/**
	 * Upgrade progress notification parts, created on first use and dropped by
	 * cancelUpgradeNotification.
	 */
	RemoteViews upgradeView;
	NotificationManager notificationManager;
	Notification upgradeNotification;
	// ////////////////////////////////////////////////Menu
	private Menu optionsMenu;
	private ViewFlipper menuFlipper;
	private ViewGroup normalMenuContainer;
	private LinearLayout actionBarContainer;
	private ViewGroup actionMenuContainer;
	/**
	 * Non-null only when a visible action item is marked with text; showOptionsPopup needs it.
	 */
	private EveTitleButton moreButton;
	ViewFlipper titleFlipper;
	private ViewGroup normalTitleContainer;
	private ViewGroup actionTitleContainer;
	private ImageView blurLayer;
	EveFloatingPopup menuPopup;
	/**
	 * Pending popup-show runnable; while it is set, showOptionsPopup refuses to post another,
	 * until clearMenuShowTask resets it.
	 */
	EveLoadedRunnable menuShowTask;
	protected boolean actionModeActive;
	/**
	 * In action mode, the back and menu keys call its restoreActionBar instead of their normal
	 * handling.
	 */
	EveDisplayPanel backHandler;
	private ProgressDialog progressDialog;
	private TextView rightButton;
	private View contentView;
	/**
	 * True while the menu panel and blur layer are visible; the back and menu keys close the panel
	 * first.
	 */
	protected boolean actionMenuShowing;

	private ContextHolder serviceBinding;
	private GestureDetector gestureDetector;
	/**
	 * True only during the onBackPressed call made by onBackButtonPressed, so code reached from
	 * there can tell the on-screen back button from the hardware key.
	 */
	protected boolean backButtonPressed;

	public EveBaseActivity()
	{
		this.logTag = "EveBaseActivity";
		this.registeredTokens = new HashSet();
		this.activeTokens = new HashSet();
		this.featureFlags = 0;
		this.menuNeedsRebuild = true;
		this.hideBackButton = false;
		this.listenersEnabled = false;
		this.listenersActive = false;
		this.upgradeView = null;
		notificationManager = null;
		upgradeNotification = null;
		backButtonPressed = false;
	}

	// ////////////////Lifecycle///////////////////////////

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so the window and every view inflated later use
		// it.
		setTheme(AppCore.getInstance().getThemeResId());
		super.onCreate(savedInstanceState);
		activityCount++;
		// Any playback is stopped each time a new screen of this kind is created.
		if (PlayerManager.service != null)
		{
			try
			{
				PlayerManager.service.stop();
			} catch (RemoteException e)
			{
				if (AppCore.debugMode)
				{
					e.printStackTrace();
				}
			}
		}
		AppCore.getInstance().loadRingsAsync();
		// The binding is kept so onDestroy can unbind it.
		serviceBinding = PlayerManager.bindToService(this);
		DebugLog.logInfo(logTag, "onCreate this=" + this);
		// Records the current time under pref_notification_base_time on every create.
		new PrefsStore(this)
				.putLong("pref_notification_base_time",
						System.currentTimeMillis()).commit();
		gestureDetector = new GestureDetector(this, new EveGestureListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The detector sees each touch first, but its result is ignored, so normal dispatch always
		// continues.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Has no effect unless enableListeners was called and listeners are currently active.
		setListenersActive(false);
		// Paired with unlockUpdates in onPause, so updates stay locked only while a screen is in
		// the foreground.
		AppCore.getInstance().lockUpdates();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AppCore.getInstance().unlockUpdates();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		PlayerManager.unbindFromService(this.serviceBinding);
		DebugLog.logInfo(logTag, "onDestroy this=" + this + " mActivityCount="
				+ activityCount);
		// Pre-decrement: with two live activities, the first destroy leaves 1, and the second
		// leaves 0 and ends the process, unless AppCore.fullInit is set.
		if (--activityCount == 0 && !AppCore.fullInit)
		{
			AppCore.exit();
			System.exit(0);
		}
		System.gc();
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		// Builds a fresh EveMenu with this activity as change callback, lets the subclass fill it
		// through onCreatePanelMenu, then builds its views. This needs the containers found by
		// installContentView, so a content view must already be set.
		EveMenu menu = new EveMenu(this);
		menu.setCallback(this);
		onCreatePanelMenu(0, menu);
		onPrepareOptionsMenu(menu);
		// The title text view exists only inside the inflated title layout, so the title is copied
		// here, after setContentView.
		TextView titleView = (TextView) findViewById(getIdResId("custom_title_normal_text"));
		if (titleView != null)
		{
			titleView.setText(getTitle());
		}
		super.onPostCreate(savedInstanceState);
	}

	private boolean isPopupShowing()
	{
		return this.menuPopup != null && this.menuPopup.isShowing();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		ArrayList overflowItems;
		// Views are rebuilt only when flagged; otherwise the call just stores the menu. A menu
		// that is not an EveMenu gets no views, but the flag is still cleared.
		if (menuNeedsRebuild)
		{
			if (menu instanceof EveMenu)
			{
				// All three containers are emptied first so that a rebuild does not duplicate
				// buttons.
				this.actionMenuContainer.removeAllViews();
				this.normalMenuContainer.removeAllViews();
				this.actionBarContainer.removeAllViews();
				// This first pass reads the action items, despite the variable name.
				overflowItems = ((EveMenu) menu).getActionItems();
				int size = overflowItems.size();
				if (size >= 0)
				{
					this.actionBarContainer.setVisibility(View.VISIBLE);
					boolean hasNonAlwaysShowItem = false;
					// Each visible action item becomes an equal-weight ImageButton in the bar; one
					// EveMenuItemClickListener is shared by the button and the item.
					for (int i = 0; i < size; i++)
					{
						EveMenuItem menuItem = (EveMenuItem) overflowItems
								.get(i);
						if (menuItem.isVisible())
						{
							View button = null;
							ViewGroup barView = this.actionBarContainer;
							if (barView == null)
							{
								button = null;
							} else
							{
								LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT,
										1f);
								ImageButton imageButton = new ImageButton(this,
										null,
										AppCore.attrId("titleBtnStyle"));
								imageButton.setLayoutParams(btnLayoutParam);
								imageButton.setScaleType(ImageView.ScaleType.CENTER);
								imageButton.setImageDrawable(menuItem.getIcon());
								imageButton.setContentDescription(menuItem
										.getTitle());
								imageButton.setClickable(true);
								EveMenuItemClickListener cl = new EveMenuItemClickListener(
										this, menuItem);
								imageButton.setOnClickListener(cl);
								menuItem.setClickListener(cl);
								imageButton.setTag(menuItem);
								barView.addView(imageButton);
								button = imageButton;
							}

							if (!menuItem.isEnabled())
							{
								button.setEnabled(false);
							}
							// Items marked with text keep a button, but it is hidden; any such
							// item makes the bar end with a "more" button.
							if (menuItem.isWithText())
							{
								button.setVisibility(View.GONE);
							}
							menuItem.setCustomView(button);
							if ((!hasNonAlwaysShowItem)
									&& menuItem.isWithText())
							{
								hasNonAlwaysShowItem = true;
							}
						}
					}

					// The "more" icon comes from the theme attribute Theme_moreDrawable; the
					// TypedArray is recycled after the read.
					if (hasNonAlwaysShowItem)
					{
						LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT, 1f);
						EveTitleButton moreButton = new EveTitleButton(this,
								this);
						this.moreButton = moreButton;
						moreButton.setLayoutParams(layoutParam);
						TypedArray a = obtainStyledAttributes(AppCore
								.getStyleableArray("Theme"));
						moreButton
								.setImageDrawable(a.getDrawable(AppCore
										.getStyleableInt("Theme_moreDrawable")));
						a.recycle();
						this.actionBarContainer.addView(moreButton);
					}
				} else
				{
					this.actionBarContainer.removeAllViews();
					this.moreButton = null;
					this.actionBarContainer.setVisibility(View.GONE);
				}
				// Second pass: visible overflow items become single-line text views in the normal
				// panel, with the icon above the text, handled by EveMenuItemTapListener.
				overflowItems = ((EveMenu) menu).getOverflowItems();
				size = overflowItems.size();
				for (int i = 0; i < size; i++)
				{
					EveMenuItem menuItem = (EveMenuItem) overflowItems.get(i);
					if (menuItem.isVisible())
					{
						TextView itemView = null;
						ViewGroup menuView = this.normalMenuContainer;
						if (menuView == null)
						{
							itemView = null;
						} else
						{
							LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT, 1f);
							TextView t = new TextView(this);
							t.setLayoutParams(btnLayoutParam);
							t.setGravity(Gravity.CENTER);
							// The cast truncates: if pxToDp(5) gave 7.5, padding is 7, so the top
							// is 12 and the bottom is 7.
							int padding = (int) AppCore.pxToDp(5.0F);
							t.setPadding(0, padding + 5, 0, padding);
							Drawable icon = menuItem.getIcon();
							t.setCompoundDrawablesWithIntrinsicBounds(null,
									icon, null, null);
							t.setText(menuItem.getTitle());
							t.setClickable(true);
							t.setSingleLine();
							t.setEllipsize(TruncateAt.END);
							t.setTextAppearance(
									this,
									AppCore.styleId(this,
											"MenuTextStyle_OptionMenu"));
							t.setBackgroundResource(AppCore.drawableId(this,
									"list_item_bg"));
							t.setOnClickListener(new EveMenuItemTapListener(
									this, menuItem));
							t.setTag(menuItem);
							menuView.addView(t);
							itemView = t;
						}
						if (!menuItem.isEnabled())
						{
							itemView.setEnabled(false);
						}
						menuItem.setCustomView(itemView);
					}
				}
			}
			// Cleared after building, so later calls reuse these views until onMenuChanged.
			menuNeedsRebuild = false;
		}
		// Kept for the menu key and showOptionsPopup.
		optionsMenu = menu;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Menu key precedence: with no active tokens and a visible "more" button, toggle the
		// popup; in action mode, restore the bar; with the panel open, hide it; otherwise rebuild
		// if needed and show a panel.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (activeTokens.size() == 0 && moreButton != null
					&& moreButton.isShown())
			{
				if (isPopupShowing())
				{
					menuPopup.dismiss();
				} else
				{
					showOptionsPopup();
				}
			} else if (actionModeActive && backHandler != null)
			{
				backHandler.restoreActionBar();
			} else if (actionMenuShowing)
			{
				hideMenuPanel();
			} else
			{
				onPrepareOptionsMenu(optionsMenu);
				if (actionModeActive)
				{
					this.menuFlipper.setVisibility(View.VISIBLE);
					this.menuFlipper.setDisplayedChild(actionMenuIndex);
				} else
				{
					this.menuFlipper.setDisplayedChild(normalMenuIndex);
					// The normal panel opens only if it has items; the soft keyboard is hidden
					// through the content view's window token, and the blur layer covers the rest.
					if (this.normalMenuContainer.getChildCount() > 0)
					{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
						this.menuFlipper.setVisibility(View.VISIBLE);
						this.actionMenuShowing = true;
						blurLayer.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// super is called for every key, handled or not.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false keeps the platform options menu from ever showing; the menu UI comes
		// from the EveMenu built in onPostCreate.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The panel is closed before any navigation. Item ids are resolved by resource name at run
		// time.
		hideMenuPanel();
		int itemId = item.getItemId();
		Intent intent;
		if (itemId == getIdResId("menu_online"))
		{
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("start_from_plugin", true);
			startActivity(intent);
		} else if (itemId == getIdResId("menu_search"))
		{
			// Search opens only when AppCore.cmmReady is set; otherwise the tap does nothing.
			if (AppCore.cmmReady)
			{
				startActivity(new Intent(this,
						EveOnlineSearchActivity.class));
			}
		} else if (itemId == getIdResId("menu_ring_manager"))
		{
			startActivity(new Intent(this,
					EveRingToneManagerActivity.class));
		} else if (itemId == getIdResId("menu_favorite_manager"))
		{
			startActivity(new Intent(this, EveFavoriteActivity.class));
		} else if (itemId == getIdResId("menu_checkversion"))
		{
			checkForUpdate();
		} else if (itemId == getIdResId("menu_about"))
		{
			startActivity(new Intent(this, EveAboutActivity.class));
		}
		// Reports every item as handled, whether or not it matched.
		return true;
	}


	// ///////////////////////////////////Dialog//////////////////////////////////////////////////////
	public final ProgressDialog showProgressDialog(final boolean show,
			final boolean cancelable)
	{
		// At most one dialog exists: any existing one is cancelled first, so show=false only
		// dismisses.
		if (progressDialog != null)
		{
			progressDialog.cancel();
			progressDialog = null;
		}
		if (show)
		{
			ProgressDialog pd = new ProgressDialog(this);
			// With fullInit, the dialog window uses the system-alert type.
			if (AppCore.fullInit)
			{
				pd.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(cancelable);
			String message = getString(getStringId("message_processing"));
			pd.setMessage(message);
			pd.show();
			progressDialog = pd;
		}
		// Returns the new dialog, or null when show is false.
		return progressDialog;
	}

	public final ProgressDialog showProgressDialogSimple(final boolean show)
	{
		return showProgressDialog(show, false);
	}

	public final void showMessageDialog(final String title,
			final String message, final String btnString)
	{
		// A single-button dialog with no callback.
		EveConfirmDialog dialog = new EveConfirmDialog(this, this, title,
				message, btnString, null, true, null);
		dialog.show();
	}

	public final void checkForUpdate()
	{
		// The task gets the online_loading string id and runs with this activity as its argument.
		EveVersionCheckTask checkTask = new EveVersionCheckTask(this, this,
				getStringId("online_loading"));
		checkTask.execute(this);
	}

	public final void startDownload(String url)
	{
		// The download task starts asynchronously before the toast, built from the app name, is
		// shown.
		new UpgradeDownloadTask(this,this).execute(url);
		String s = getResources().getString(
				getStringId("ringexpert_name"));
		String message = new StringBuilder("开始下载").append(s).append("新版本")
				.toString();
		MessageToast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public final void showUpgradeDialog(int type, String url, String installedVersion)
	{
		SdCardCheckCallback task = new SdCardCheckCallback(this, url);
		// Both branches run SdCardCheckCallback with the url on confirm and pass installedVersion
		// as the dialog message; the forced type offers one button, the other type two.
		if (type == VersionInfo.UPGRADE_FORCE)
		{
			String appName = getResources().getString(
					getStringId("ringexpert_name"));
			String title = new StringBuilder(String.valueOf(appName))
					.append("有更新了").toString();
			EveConfirmDialog dialog = new EveConfirmDialog(this, this, title,
					installedVersion, "确定", null, true, task);
			dialog.show();
		} else
		{
			String appName = getResources().getString(
					getStringId("ringexpert_name"));
			String title = new StringBuilder(String.valueOf(appName))
					.append("有更新了").toString();
			EveConfirmDialog dialog = new EveConfirmDialog(this, this, title,
					installedVersion, "立即更新", "下次再说", false, task);
			dialog.show();
		}
	}

	// Shows the download progress of a new version in the status bar
	static void updateUpgradeNotification(EveBaseActivity activity, int total,
			int downloaded)
	{
		// The RemoteViews and the Notification are built once per download and reused; every call
		// updates them and reposts under id 1.
		if (activity.upgradeView == null)
		{
			activity.upgradeView = new RemoteViews(activity.getPackageName(),
					AppCore.layoutId(activity, "updgrade_statusbar"));
		}
		int progress;
		String progressText;
		// Integer percent: total 2,000,000 and downloaded 500,000 give 50 and "50%". A total of
		// zero or less shows 0%.
		if (total > 0)
		{
			progress = downloaded * 100 / total;
			progressText = String.format("%d%%", Integer.valueOf(progress));
		} else
		{
			progressText = "0%";
			progress = 0;
		}
		activity.upgradeView.setTextViewText(
				AppCore.viewId(activity, "progressText"), progressText);
		activity.upgradeView.setProgressBar(
				AppCore.viewId(activity, "progressBar"), 100, progress, false);
		DebugLog.logDebug(activity.logTag, String.format(
				"sendUpgradeNotification,total=%d,downloaded=%d,progress=%s",
				Integer.valueOf(total), Integer.valueOf(downloaded),
				progressText));
		if (activity.upgradeNotification == null)
		{
			activity.upgradeNotification = new Notification();
			activity.upgradeNotification.contentView = activity.upgradeView;
			activity.upgradeNotification.icon = AppCore.drawableId(activity,
					"notification_icon");
			// The ongoing flag keeps the notification until cancelUpgradeNotification removes it.
			activity.upgradeNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			activity.upgradeNotification.tickerText = new StringBuilder(
					String.valueOf(activity.getResources().getString(
							AppCore.stringId(activity, "ringexpert_name"))))
					.append("更新").toString();
			// Tapping the notification brings MainActivity forward as single-top.
			activity.upgradeNotification.contentIntent = PendingIntent
					.getActivity(activity, 0, new Intent(activity,
							MainActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED),
							0);
		}
		if (activity.notificationManager == null)
		{
			activity.notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Id 1 must match the id cancelled in cancelUpgradeNotification.
		activity.notificationManager.notify(1, activity.upgradeNotification);
	}

	static void cancelUpgradeNotification(EveBaseActivity activity)
	{
		if (activity.notificationManager != null)
		{
			activity.notificationManager.cancel(1);
		}
		// Nulling forces the next update to build fresh views and a fresh notification.
		activity.upgradeView = null;
		activity.upgradeNotification = null;
	}

	// //////////////////////////////////////Title///////////////////////////////////////////
	public final void setRightButton(String title, View.OnClickListener l)
	{
		// rightButton is looked up only on the default-title path of installContentView.
		if (title != null)
		{
			rightButton.setOnClickListener(l);
			rightButton.setText(title);
			rightButton.setVisibility(View.VISIBLE);
		} else
		{
			rightButton.setVisibility(View.GONE);
		}
	}

	public void onBackButtonPressed(View v)
	{
		backButtonPressed = true;
		onBackPressed();
		backButtonPressed = false;
	}

	@Override
	public void onBackPressed()
	{
		// Back precedence matches onKeyUp: action mode, then the open panel. A top-level screen
		// stops playback and finishes with a slide-right animation. A screen hosted in a parent
		// needs two presses: the first sets exitPending and schedules exitTimeoutTask after 2000
		// ms, and a second press while exitPending is set stops playback and finishes.
		if (actionModeActive && backHandler != null)
		{
			backHandler.restoreActionBar();
		} else if (actionMenuShowing)
		{
			hideMenuPanel();
		} else if (getParent() == null)
		{
			if (PlayerManager.service != null)
			{
				try
				{
					PlayerManager.service.stop();
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
			finish();
			overridePendingTransition(getAnimResId("slide_in_left"),
					getAnimResId("slide_out_right"));
		} else
		{
			if (exitPending)
			{
				if (PlayerManager.service != null)
				{
					try
					{
						PlayerManager.service.stop();
					} catch (RemoteException e)
					{
						e.printStackTrace();
					}
				}
				finish();
				overridePendingTransition(getAnimResId("slide_in_left"),
						getAnimResId("slide_out_right"));
			} else
			{
				boolean startFromPlugin = getParent().getIntent()
						.getBooleanExtra("start_from_plugin", false);
				exitPending = true;
				handler.postDelayed(exitTimeoutTask, 2000);
				// Started normally, the first press only shows the exit prompt. Started from the
				// plugin with listeners inactive, it finishes at once and cancels the timeout.
				if (!startFromPlugin)
				{
					MessageToast
							.makeText(this,
									getString(getStringId("message_prompt_exit_app")),
									Toast.LENGTH_SHORT).show();

				} else if (!this.listenersActive)
				{
					finish();
					handler.removeCallbacks(exitTimeoutTask);
				}
				setListenersActive(false);
			}
		}
	}

	static void clearExitPending(EveBaseActivity activity)
	{
		// Resets the double-back state, so the next back press counts as a first press again.
		activity.exitPending = false;
	}

	/**
	 * Closes the popup, the panel, the blur layer and the platform menu; needs installContentView
	 * to have run, since menuFlipper and blurLayer must be set.
	 */
	public final void hideMenuPanel()
	{
		if (isPopupShowing())
		{
			menuPopup.dismiss();
		}
		this.menuFlipper.setVisibility(View.GONE);
		actionMenuShowing = false;
		blurLayer.setVisibility(View.GONE);
		closeOptionsMenu();
	}

	public final void hideBackButtonFlag()
	{
		this.hideBackButton = true;
	}

	@Override
	public final void onMenuChanged()
	{
		// Only flags a rebuild; views change on the next onPrepareOptionsMenu.
		this.menuNeedsRebuild = true;
	}

	public final void setListenersActive(final boolean active)
	{
		// Does nothing unless listeners are enabled and the state actually changes. Every callback
		// in the shared static list hears, in list order.
		if (!listenersEnabled || listenersActive == active)
		{
			return;
		}
		listenersActive = active;
		int j = resultCallbacks.size();
		for (int i = 0; i < j; i++)
		{
			((ResultCallback) resultCallbacks.get(i)).onResult(active);
		}
	}

	public final void enableListeners()
	{
		this.listenersEnabled = true;
	}

	private boolean isFeatureEnabled(int flag)
	{
		// Example: feature 1 tests mask 0b10.
		return (this.featureFlags & (1 << flag)) != 0;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		TextView titleView = (TextView) findViewById(getIdResId("custom_title_normal_text"));
		if (titleView != null)
		{
			titleView.setText(title);
		}
		super.onTitleChanged(title, color);
	}

	public final int getIdResId(String idName)
	{
		return AppCore.viewId(this, idName);
	}

	public final int getStringId(String stringName)
	{
		return AppCore.stringId(this, stringName);
	}

	private void installContentView(ViewGroup.LayoutParams layoutParams)
	{
		// A custom-title request takes precedence over a no-title request.
		if (isFeatureEnabled(Window.FEATURE_CUSTOM_TITLE))
		{
			this.customTitleLayout = true;
		} else if (isFeatureEnabled(Window.FEATURE_NO_TITLE))
		{
			this.hideTitleBar = true;
		}
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup customLayout = (ViewGroup) inflater.inflate(
				AppCore.layoutId(this, "custom_activity_root"),
				null);
		ViewGroup contentContainer = (ViewGroup) customLayout
				.findViewById(getIdResId("content"));
		// Without params, the view is added with the container's defaults; the params built there
		// are not passed to addView.
		if (layoutParams != null)
		{
			contentContainer.addView(this.contentView, layoutParams);
		} else
		{
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1f);
			contentContainer.addView(this.contentView);
		}
		// The super version is called so that this class's setContentView overrides do not
		// recurse.
		super.setContentView(customLayout);
		AppCore.setBackgroundColor(this, customLayout);
		// These lookups must follow the line above, since findViewById searches the installed
		// window.
		this.menuFlipper = ((ViewFlipper) findViewById(getIdResId("custom_menu")));
		this.normalMenuContainer = ((ViewGroup) findViewById(getIdResId("custom_menu_normal")));
		this.actionMenuContainer = ((ViewGroup) findViewById(getIdResId("custom_menu_action")));
		this.actionBarContainer = ((LinearLayout) findViewById(getIdResId("action_bar_container")));
		this.titleFlipper = ((ViewFlipper) findViewById(getIdResId("custom_title")));
		this.normalTitleContainer = ((ViewGroup) findViewById(getIdResId("custom_menu_normal_title")));
		this.actionTitleContainer = ((ViewGroup) findViewById(getIdResId("custom_menu_action_title")));
		this.blurLayer = (ImageView) findViewById(getIdResId("blur_layer"));
		this.blurLayer.setOnTouchListener(new EveTouchListener(this));
		if (hideTitleBar)
		{
			this.titleFlipper.setVisibility(View.GONE);
		}
		// Default title: the layout comes from the theme attribute titleLayout, falling back to
		// custom_activity_default_title.
		if (!customTitleLayout)
		{
			final String themeStr = "Theme";
			TypedArray a = obtainStyledAttributes(AppCore
					.getStyleableArray(themeStr));
			int defaultLayout = AppCore.layoutId(this, "custom_activity_default_title");
			int titleLayout = a.getResourceId(
					AppCore.getStyleableInt(themeStr + "_" + "titleLayout"),
					defaultLayout);
			a.recycle();
			ViewGroup normalTitleView = (ViewGroup) (findViewById(getIdResId("custom_title_normal")));
			DebugLog.logInfo(logTag, "getLayoutInflater titleLayout : "
					+ titleLayout);
			View childTitleView = inflater.inflate(titleLayout, null);
			RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Rule 13 is RelativeLayout.CENTER_IN_PARENT.
			titleLayoutParams.addRule(13);
			// hideBackButtonFlag must be called before setContentView to take effect; it also
			// disables the title layout's first child.
			if (hideBackButton)
			{
				childTitleView.findViewById(getIdResId("back_button_container"))
						.setVisibility(View.GONE);
				((ViewGroup) childTitleView).getChildAt(0).setEnabled(false);
			}

			// Index 0 puts the title layout beneath the container's other children.
			normalTitleView.addView(childTitleView, 0, titleLayoutParams);
			// Only with fullInit, channels whose id contains "EDT_" get another title background,
			// white text and a dark back icon.
			if (AppCore.fullInit && AppCore.channelId.contains("EDT_"))
			{
				findViewById(getIdResId("custom_title_normal"))
						.setBackgroundResource(
								AppCore.drawableId(this,
										"cc_title_bg_edt"));
				((TextView) findViewById(getIdResId("custom_title_normal_text")))
						.setTextColor(0xffffffff);
				((TextView) findViewById(getIdResId("custom_title_normal_sub_text")))
						.setTextColor(0xffffffff);
				((ImageView) findViewById(getIdResId("back_button")))
						.setImageResource(AppCore.drawableId(this,
								"ic_ab_back_holo_dark"));
			}
			this.rightButton = (TextView) normalTitleView
					.findViewById(getIdResId("right_button"));
		} else
		{
			// Custom title: existing children are removed, padding is zeroed, and the layout
			// titleLayoutId is inflated.
			RelativeLayout normalTitleContainer = (RelativeLayout) findViewById(getIdResId("custom_title_normal"));
			normalTitleContainer.removeAllViews();
			View titleView = getLayoutInflater().inflate(titleLayoutId, null);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			normalTitleContainer.setPadding(0, 0, 0, 0);
			normalTitleContainer.addView(titleView, 0, titleParams);
		}
	}

	public final boolean showOptionsPopup()
	{
		// The menu is rebuilt first so that moreButton is current.
		onPrepareOptionsMenu(this.optionsMenu);
		boolean popupShown = false;
		// No popup while a show is pending, when no items are flagged, or when there is no "more"
		// button.
		if (menuShowTask != null || ((EveMenu) this.optionsMenu).getFlaggedItems().isEmpty() || this.moreButton == null)
		{
			popupShown = false;
		}
		else
		{
			EveFloatingPopup morePopup = new EveFloatingPopup(this, this,(EveMenu) this.optionsMenu, this.moreButton);
			this.menuShowTask = new EveLoadedRunnable(this, morePopup);
			// The show is deferred to the view's message queue, so true means scheduled, not yet
			// visible.
			this.actionBarContainer.post(this.menuShowTask);
			popupShown = true;
		}
		return popupShown;
	}

	static void clearMenuShowTask(EveBaseActivity activity)
	{
		activity.menuShowTask = null;
	}
	
	@Override
	public void setContentView(View contentView)
	{
		this.contentView = contentView;
		installContentView(null);
	}
	
	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams layoutParams)
	{
		this.contentView = contentView;
		installContentView(layoutParams);
	}
	
	@Override
	public void setContentView(int contentViewId)
	{
		// Inflated with a null root, so the wrapper in installContentView decides the layout
		// params.
		View contentView = getLayoutInflater().inflate(contentViewId, null);
		this.contentView = contentView;
		installContentView(null);
	}
	
	@Override
	public void startActivity(Intent intent)
	{
		// When hosted in a parent activity, the slide animation is set on the parent instead.
		super.startActivity(intent);
		Activity parent = getParent();
		if(parent == null)
		{
			overridePendingTransition(getAnimResId("slide_in_right"), getAnimResId("slide_out_left"));
		}
		else
		{
			parent.overridePendingTransition(getAnimResId("slide_in_right"), getAnimResId("slide_out_left"));
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		Activity parent = getParent();
		if(parent == null)
		{
			overridePendingTransition(getAnimResId("slide_in_right"), getAnimResId("slide_out_left"));
		}
		else
		{
			parent.overridePendingTransition(getAnimResId("slide_in_right"), getAnimResId("slide_out_left"));
		}
	}
	
	private int getAnimResId(String name)
	{
		// Looked up by name at run time; getIdentifier returns 0 when no such animation exists.
		return getResources().getIdentifier(name, "anim", getPackageName());
	}
	
	public final boolean requestCustomTitle()
	{
		// Records the no-title bit so installContentView sets hideTitleBar; both must happen
		// before setContentView.
		this.featureFlags |= 1 << Window.FEATURE_NO_TITLE;
		return requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public MenuInflater getMenuInflater()
	{
		// Every call wraps the platform inflater in a new EveMenuInflater.
		return new EveMenuInflater(this, this, super.getMenuInflater());
	}
	
	/**
	 * Set by the first back press of a hosted screen; clearExitPending resets it.
	 */
	boolean exitPending = false;
	/**
	 * Created with the instance, so it posts to the thread that constructs the activity;
	 * onBackPressed posts exitTimeoutTask here with a 2000 ms delay.
	 */
	private Handler handler = new Handler();
	private Runnable exitTimeoutTask = new EveBaseActivityRunner(this);
}
