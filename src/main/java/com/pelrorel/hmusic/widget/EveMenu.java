/*
 * Menu that keeps its items sorted by order and lazily splits the visible ones into action,
 * overflow and flagged lists for display. Items call back into the menu when their checked,
 * enabled or visible state changes, and structural changes reach the MenuChangeListener. Most
 * grouping, shortcut and submenu operations of Menu throw UnsupportedOperationException.
 */
package com.pelrorel.hmusic.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * 菜单
 */

public final class EveMenu implements Menu {

	/**
	 * Notified only for structural changes, that is, visibility changes of an item.
	 */
	MenuChangeListener callback;
	/**
	 * Set by add, remove and clear; when true, the next read of a derived list rebuilds all of
	 * them from items.
	 */
	private boolean dirty;
	private ArrayList actionItems;
	private ArrayList flaggedItems;
	private ArrayList items;
	private ArrayList overflowItems;
	private ArrayList visibleItems;
	private Context context;
	private Resources resources;

	public EveMenu(Context context) {
		this.context = context;
		resources = context.getResources();
		items = new ArrayList();
		visibleItems = new ArrayList();
		actionItems = new ArrayList();
		overflowItems = new ArrayList();
		flaggedItems = new ArrayList();
		dirty = true;
	}

	/**
	 * Keeps items sorted by order, with equal orders kept in insertion order. Example: orders
	 * [0,2,2,5] and a new order 2 gives j=3 and the list [0,2,2,new,5].
	 */
	private MenuItem insertItem(int itemId, int order, CharSequence title) {
		EveMenuItem item;
		item = new EveMenuItem(this, itemId, order, title);
		ArrayList target1 = items;
		ArrayList target2 = items;
		int i;
		i = target2.size() - 1;
		int j;
		// insert after the last item whose order is not greater
		while (true) {
			if (i < 0) {
				j = 0;
				break;
			}
			if (((MenuItem) target2.get(i)).getOrder() <= order) {
				j = i + 1;
				break;
			}
			i--;
		}
		target1.add(j, item);
		dirty = true;
		return item;
	}

	/**
	 * Returns false for null or disabled items; otherwise the result of the item's invoke, which
	 * needs both a click listener and a custom view.
	 */
	public static boolean invokeItem(MenuItem item) {
		boolean invoke = false;
		EveMenuItem eveItem = (EveMenuItem) item;
		if (eveItem != null && eveItem.isEnabled()) {
			invoke = eveItem.invoke();
		}
		return invoke;
	}

	/**
	 * Recomputes the derived lists only when items were added, removed or cleared since the last
	 * rebuild; hidden items go into none of them.
	 */
	private void rebuildItems() {
		if (dirty) {
			actionItems.clear();
			overflowItems.clear();
			flaggedItems.clear();
			visibleItems.clear();
			int size = items.size();
			int i = 0;

			while (i < size) {
				EveMenuItem item = (EveMenuItem) items.get(i);
				if (item.isVisible()) {
					visibleItems.add(item);
				}
				i++;
			}

			dirty = true;
			ArrayList target = visibleItems;
			int p = target.size();
			// Items with the show-as-action flag go to the action list and all other visible ones
			// go to overflow, so every visible item lands in exactly one of the two.
			for (int i1 = 0; i1 < p; i1++) {
				EveMenuItem item = (EveMenuItem) target.get(i1);
				if (item.isShowAsActionSet()) {
					actionItems.add(item);
					if (item.isWithText()) {
						// The flagged list is cleared with the others at the start of each rebuild.
						flaggedItems.add(item);
					}
				} else {
					overflowItems.add(item);
				}
			}
			dirty = false;
		}
	}

	public final Context getContext() {
		return context;
	}

	public final void setCallback(MenuChangeListener listener) {
		this.callback = listener;
	}

	/**
	 * Unchecks every exclusive-checkable item sharing the group id and checks the given one.
	 * Because EveMenuItem.getGroupId returns 0, all exclusive items in this menu act as a single
	 * group.
	 */
	final void checkExclusively(EveMenuItem item) {
		int groupId = item.getGroupId();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			EveMenuItem item1 = (EveMenuItem) items.get(i);
			if (item1.getGroupId() == groupId && item1.isExclusiveCheckable()) {
				EveMenuItem item2 = item1;
				if (item2 == item) {
					item2.setCheckedInternal(true);
				} else {
					item2.setCheckedInternal(false);
				}
			}
		}
	}

	/**
	 * Only structural changes notify the listener; check and enable changes pass false.
	 */
	final void onItemsChanged(boolean structureChanged) {
		if (structureChanged && callback != null) {
			callback.onMenuChanged();
		}
	}

	@Override
	public final MenuItem add(int titleResId) {
		// Items added without ids get item id 0 and order 0, so findItem and removeItem cannot
		// tell them apart.
		return insertItem(0, 0, resources.getString(titleResId));
	}

	@Override
	public final MenuItem add(int groupId, int itemId, int order, int titleResId) {
		return insertItem(itemId, order, resources.getString(titleResId));
	}

	@Override
	public final MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		return insertItem(itemId, order, title);
	}

	@Override
	public final MenuItem add(CharSequence title) {
		return insertItem(0, 0, title);
	}

	@Override
	public final int addIntentOptions(int groupId, int itemId, int order, ComponentName name, Intent[] intent, Intent intent2, int flags, MenuItem[] items) {
		// The Menu operations that throw instead of acting are addIntentOptions, addSubMenu,
		// close, hasVisibleItems, isShortcutKey, performIdentifierAction, performShortcut,
		// removeGroup, setGroupCheckable, setGroupEnabled, setGroupVisible and setQwertyMode.
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final SubMenu addSubMenu(int titleResId) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleResId) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final SubMenu addSubMenu(CharSequence title) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	public final Resources getResources() {
		return resources;
	}

	/**
	 * Returns the internal list itself, which is cleared and refilled on a later rebuild.
	 */
	public final ArrayList getActionItems() {
		rebuildItems();
		return actionItems;
	}

	@Override
	public final void clear() {
		items.clear();
		dirty = true;
	}

	@Override
	public final void close() {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	public final ArrayList getOverflowItems() {
		rebuildItems();
		return overflowItems;
	}

	public final ArrayList getFlaggedItems() {
		rebuildItems();
		return flaggedItems;
	}

	@Override
	public final MenuItem findItem(int id) {
		int size = size();
		EveMenuItem item = null;
		int index = 0;
		while (index < size) {
			EveMenuItem eveItem = (EveMenuItem) items.get(index);
			if (eveItem.getItemId() == id) {
				item = eveItem;
				break;
			}
			index++;
		}
		return item;
	}

	@Override
	public final MenuItem getItem(int index) {
		return (MenuItem) items.get(index);
	}

	@Override
	public final boolean hasVisibleItems() {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final boolean isShortcutKey(int keyCode, KeyEvent event) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final boolean performIdentifierAction(int id, int flags) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final void removeGroup(int groupId) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	/**
	 * Removes only the first item with the id; when none matches, index ends at size and nothing
	 * is removed.
	 */
	@Override
	public final void removeItem(int id) {
		int size = size();
		int index = 0;
		while (index < size && ((EveMenuItem) items.get(index)).getItemId() != id) {
			index++;
		}
		if (index >= 0) {
			if (index < items.size()) {
				items.remove(index);
				dirty = true;
			}
		}

	}

	@Override
	public final void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final void setGroupEnabled(int groupId, boolean enabled) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final void setGroupVisible(int groupId, boolean visible) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final void setQwertyMode(boolean isQwerty) {
		throw new UnsupportedOperationException("This operation is not supported for EveMenu");
	}

	@Override
	public final int size() {
		int size;
		size = items.size();
		return size;
	}
}
