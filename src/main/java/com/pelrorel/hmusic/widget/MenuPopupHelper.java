/*
 * Shows an EveMenu's items in an IcsListPopupWindow anchored to a view. show builds a new popup
 * and adapter on each call, sizes the popup to its widest item, and listens to the anchor's layout
 * so the popup follows the anchor or closes when the anchor is no longer shown. onDismiss drops
 * the popup and removes the layout listener. Item clicks invoke the menu item, and releasing the
 * menu key closes the popup.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.pelrorel.hmusic.AppCore;

/**
 * MenuPopupHelper is a helper that presents popups from a menu.
 */
public class MenuPopupHelper implements View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	Context context;
	LayoutInflater inflater;
	private EveMenu menu;
	private View anchorView;
	private MenuItemAdapter menuAdapter;
	Drawable unselectedDrawable;
	Drawable selectedDrawable;
	private ViewGroup measureParent;
	/**
	 * Content width limit of half the screen width, e.g. 540 px on a display 1080 px wide.
	 */
	private int maxWidth;
	private ViewTreeObserver treeObserver;

	private IcsListPopupWindow popup;
	static final int ITEM_LAYOUT = AppCore.layoutIdOf("popup_menu_item_layout");

	public MenuPopupHelper(Context context, EveMenu menu, View anchorView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.menu = menu;
		this.maxWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
		this.anchorView = anchorView;
		// Styled attributes are read once and then recycled, as TypedArray requires.
		TypedArray theme = context.obtainStyledAttributes(AppCore.getStyleableArray("Theme"));
		this.selectedDrawable = theme.getDrawable(AppCore.getStyleableInt("Theme_selectedDrawable"));
		this.unselectedDrawable = theme.getDrawable(AppCore.getStyleableInt("Theme_unselectedDrawable"));
		theme.recycle();
	}

	public boolean show() {
		popup = new IcsListPopupWindow(context);
		popup.setOnDismissListener(this);
		popup.setOnItemClickListener(this);
		menuAdapter = new MenuItemAdapter(this, menu);
		popup.setAdapter(menuAdapter);
		popup.setModal();

		View anchor = anchorView;
		if (anchor != null) {
			// The listener is added only when no observer is held, so repeated show calls do not
			// register it twice.
			boolean addGlobalListener = treeObserver == null;
			treeObserver = anchor.getViewTreeObserver(); // Refresh to latest
			if (addGlobalListener)
				treeObserver.addOnGlobalLayoutListener(this);

			popup.setAnchorView(anchor);
			
			// Size the popup to the widest menu item, up to half the screen width
			final IcsListPopupWindow popupWirdow = popup;
			final ListAdapter adapter = menuAdapter;
			
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

			final int count = adapter.getCount();
			int maxWidth = 0;
			View itemView = null;
			int itemType = 0;
			// Each item is measured with unspecified specs; a view is passed back as convertView
			// only while the view type stays the same.
			for (int i = 0; i < count; i++) {
				final int positionType = adapter.getItemViewType(i);
				if (positionType != itemType) {
					itemType = positionType;
					itemView = null;
				}
				if (this.measureParent == null) {
					measureParent = new FrameLayout(context);
				}
				itemView = adapter.getView(i, itemView, measureParent);
				itemView.measure(widthMeasureSpec, heightMeasureSpec);
				maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
			}
			popupWirdow.setContentWidth(Math.min(maxWidth, this.maxWidth));
			
			popup.setInputMethodNeeded();
			popup.show();
			popup.getListView().setOnKeyListener(this);
			return true;
		} else {
			// Without an anchor, nothing is shown and false is returned.
			return false;
		}
	}

	public void dismiss() {
		if (isShowing()) {
			popup.dismiss();
		}
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public void onDismiss() {
		popup = null;
		if (treeObserver != null) {
			// A ViewTreeObserver that is no longer alive throws on removal, so the anchor's
			// current observer is fetched first.
			if (!treeObserver.isAlive()) {
				treeObserver = anchorView.getViewTreeObserver();
			}
			treeObserver.removeGlobalOnLayoutListener(this);
			treeObserver = null;
		}
	}

	public void onGlobalLayout() {
		if (isShowing()) {
			View anchor = anchorView;
			if (anchor == null || !anchor.isShown()) {
				dismiss();
			} else if (isShowing()) {
				// Calling show again while showing moves the popup to match the anchor's new
				// layout.
				popup.show();
			}
		}
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		MenuItemAdapter adapter = menuAdapter;
		EveMenu.invokeItem((MenuItem) adapter.getMenuItem(i));
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the release of the menu key closes the popup; other keys go on to the list.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
			dismiss();
			return true;
		}
		return false;
	}
}
