/*
 * Menu item for EveMenu that packs its checkable, checked, exclusive, hidden, enabled and action
 * states into one bit field. State changes call back into the owning menu: checking an exclusive
 * item goes through the menu to uncheck the others, and visibility changes are reported as
 * structural. A click runs the stored click listener with the custom view as its argument, and
 * many MenuItem setters are accepted as no-ops that return this.
 */
package com.pelrorel.hmusic.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * 菜单项
 */

public final class EveMenuItem implements MenuItem {

	private View.OnClickListener clickListener;
	private Drawable icon;
	private View actionView;
	private CharSequence titleCondensed;
	private EveMenu menu;
	private final int itemId;
	private final int order;
	private int showAsAction;
	private CharSequence title;
	private int iconResId;
	/**
	 * Bit 1 checkable, 2 checked, 4 exclusive-checkable, 8 hidden, 16 enabled, 32 shown as action.
	 */
	private int flags;

	public EveMenuItem(EveMenu menu, int itemId, int order, CharSequence title) {
		this.iconResId = 0;
		// New items start enabled and exclusive-checkable, unchecked and visible (20 = 16 | 4).
		this.flags = 16 | 4;
		this.showAsAction = 0;
		this.menu = menu;
		this.itemId = itemId;
		this.order = order;
		this.title = title;
	}

	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public final void setCustomView(View view) {
		this.actionView = view;
	}

	final void setCheckedInternal(boolean checked) {
		int oldFlags;
		oldFlags = flags;
		// -3 clears bit 2 and keeps the rest. Example: flags 22 checked false gives 20; flags 20
		// checked true gives 22.
		flags = (checked ? 2 : 0) | (flags & -3);
		if (oldFlags != flags) {
			menu.onItemsChanged(false);
		}

	}

	public final boolean isExclusiveCheckable() {
		return (flags & 4) != 0;
	}

	/**
	 * Returns true only when both a listener and a custom view are set; the custom view is the
	 * clicked view passed to the listener.
	 */
	public final boolean invoke() {
		boolean result = false;
		if (clickListener != null) {
			if (actionView != null) {
				clickListener.onClick(actionView);
				result = true;
			}
		}
		return result;
	}

	public final boolean isShowAsActionSet() {
		boolean set = true;
		if ((flags & 32) != 32) {
			set = false;
		}
		return set;
	}

	@Override
	public final boolean collapseActionView() {
		return false;
	}

	/**
	 * Reads bit 8 of the value last given to setShowAsAction.
	 */
	public final boolean isWithText() {
		boolean withText;
		if ((showAsAction & 8) != 0) {
			withText = true;
		} else {
			withText = false;
		}
		return withText;
	}

	@Override
	public final boolean expandActionView() {
		return false;
	}

	@Override
	public final ActionProvider getActionProvider() {
		return null;
	}

	@Override
	public final View getActionView() {
		return null;
	}

	@Override
	public final char getAlphabeticShortcut() {
		return 0;
	}

	@Override
	public final int getGroupId() {
		return 0;
	}

	/**
	 * An explicit drawable wins over a resource id; each setIcon clears the other source, so only
	 * one is ever set.
	 */
	@Override
	public final Drawable getIcon() {
		Drawable realIcon;
		if (icon != null) {
			realIcon = icon;
		} else if (iconResId != 0) {
			realIcon = menu.getResources().getDrawable(iconResId);
		} else {
			realIcon = null;
		}
		return realIcon;
	}

	@Override
	public final Intent getIntent() {
		return null;
	}

	@Override
	public final int getItemId() {
		return itemId;
	}

	@Override
	public final ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	@Override
	public final char getNumericShortcut() {
		return 0;
	}

	@Override
	public final int getOrder() {
		return order;
	}

	@Override
	public final SubMenu getSubMenu() {
		return null;
	}

	@Override
	public final CharSequence getTitle() {
		return title;
	}

	@Override
	public final CharSequence getTitleCondensed() {
		CharSequence realCondensed = titleCondensed != null ? titleCondensed : title;
		return realCondensed;
	}

	@Override
	public final boolean hasSubMenu() {
		return false;
	}

	@Override
	public final boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public final boolean isCheckable() {
		boolean checkable;
		if ((flags & 1) == 1) {
			checkable = true;
		} else {
			checkable = false;
		}
		return checkable;
	}

	@Override
	public final boolean isChecked() {
		boolean checked;
		if ((flags & 2) == 2) {
			checked = true;
		} else {
			checked = false;
		}
		return checked;
	}

	@Override
	public final boolean isEnabled() {
		boolean enable;
		enable = true;
		if ((flags & 16) == 0) {
			enable = false;
		}
		return enable;
	}

	@Override
	public final boolean isVisible() {
		boolean visible;
		if ((flags & 8) == 0) {
			visible = true;
		} else {
			visible = false;
		}
		return visible;
	}

	@Override
	public final MenuItem setActionProvider(ActionProvider actionProvider) {

		return this;
	}

	@Override
	public final MenuItem setActionView(int resId) {

		return this;
	}

	@Override
	public final MenuItem setActionView(View view) {

		return this;
	}

	@Override
	public final MenuItem setAlphabeticShortcut(char alphaChar) {

		return this;
	}

	@Override
	public final MenuItem setCheckable(boolean checkable) {
		int oldFlags = flags;
		// -2 clears bit 1 before the new value is ORed in; the menu hears of it only when the
		// flags actually change.
		flags = (checkable ? 1 : 0) | (flags & -2);
		if (oldFlags != flags) {
			menu.onItemsChanged(false);
		}

		return this;
	}

	/**
	 * Checking an exclusive item goes through the menu so the other exclusive items are unchecked;
	 * unchecking, or any non-exclusive item, changes only this item.
	 */
	@Override
	public final MenuItem setChecked(boolean checked) {

		if ((flags & 4) != 0 && checked) {
			menu.checkExclusively(this);
		} else {
			setCheckedInternal(checked);
		}
		return this;
	}

	@Override
	public final MenuItem setEnabled(boolean enable) {
		if (enable) {
			flags |= 16;
		} else {
			flags &= -17;
		}
		// Notifies the menu even when the enabled bit was already in the requested state.
		menu.onItemsChanged(false);

		return this;
	}

	@Override
	public final MenuItem setIcon(int iconResId) {
		icon = null;
		this.iconResId = iconResId;
		return this;
	}

	@Override
	public final MenuItem setIcon(Drawable icon) {
		iconResId = 0;
		this.icon = icon;
		return this;
	}

	@Override
	public final MenuItem setIntent(Intent intent) {

		return this;
	}

	@Override
	public final MenuItem setNumericShortcut(char numericChar) {

		return this;
	}

	@Override
	public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {

		return this;
	}

	@Override
	public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {

		return this;
	}

	@Override
	public final MenuItem setShortcut(char numericChar, char alphaChar) {

		return this;
	}

	/**
	 * Only -1 clears the action bit; any other value, 0 included, sets it. The raw value is kept
	 * for isWithText.
	 */
	@Override
	public final void setShowAsAction(int actionEnum) {
		showAsAction = actionEnum;
		if (actionEnum == -1) {
			flags &= -33;
		} else {
			flags |= 32;
		}
	}

	@Override
	public final MenuItem setShowAsActionFlags(int actionEnum) {
		return null;
	}

	@Override
	public final MenuItem setTitle(int titleResId) {
		return setTitle(menu.getContext().getString(titleResId));
	}

	@Override
	public final MenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	@Override
	public final MenuItem setTitleCondensed(CharSequence titleCondensed) {
		this.titleCondensed = titleCondensed;
		return this;
	}

	@Override
	public final MenuItem setVisible(boolean visible) {
		int oldFlags = flags;
		// Visible clears bit 8 and hidden sets it; a real change is reported to the menu as
		// structural.
		flags = (visible ? 0 : 8) | (flags & -9);
		if (oldFlags != flags) {
			menu.onItemsChanged(true);
		}

		return this;
	}
}
