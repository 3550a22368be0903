/*
 * Lists the visible items of a menu's flagged items as TextView rows for a popup owned by
 * MenuPopupHelper. It uses the helper's inflater, context and check drawables. Rows titled with
 * the rightmenu_title string are styled as a centred heading. Other rows get the subtitle colours
 * and a checked or unchecked drawable on the right.
 */
package com.pelrorel.hmusic.widget;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;

import java.util.ArrayList;

final class MenuItemAdapter extends BaseAdapter
{
	final MenuPopupHelper owner;

	EveMenu menu;

	/**
	 * Filled once in the constructor, so items that change visibility later are not reflected
	 * until a new adapter is made.
	 */
	private ArrayList visibleItems = new ArrayList();

	@Override
	public final boolean areAllItemsEnabled()
	{
		// Returning false makes the list ask isEnabled per position, so disabled menu items cannot
		// be clicked.
		return false;
	}

	public MenuItemAdapter(MenuPopupHelper owner, EveMenu menu)
	{
		super();
		this.owner = owner;
		this.menu = menu;

		ArrayList items = menu.getFlaggedItems();
		int count = items.size();

		for (int i = 0; i < count; i++)
		{
			if (((EveMenuItem) items.get(i)).isVisible())
			{
				visibleItems.add((EveMenuItem) items.get(i));
			}
		}
	}

	public final EveMenuItem getMenuItem(int position)
	{
		Log.d("EveBaseActivity", ((EveMenuItem) visibleItems.get(position)).getTitle().toString());
		return (EveMenuItem) visibleItems.get(position);
	}

	@Override
	public final int getCount()
	{
		return visibleItems.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return getMenuItem(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// The id is the position in the filtered list, not any id of the menu item.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (convertView == null)
		{
			// The inflated root is cast to TextView below, so ITEM_LAYOUT must have a TextView as
			// its root.
			view = owner.inflater.inflate(MenuPopupHelper.ITEM_LAYOUT, parent, false);
		}

		EveMenuItem menuItem = (EveMenuItem) visibleItems.get(position);

		String title = (String) menuItem.getTitle();
		// A null or empty title leaves a recycled row showing whatever it held before.
		if (title != null && !title.isEmpty())
		{

			TextView itemView = (TextView) view;
			itemView.setText(menuItem.getTitle());

			if (title.equals(owner.context.getResources().getString(
					AppCore.stringIdOf("rightmenu_title"))))
			{
				itemView.setBackgroundColor(0xff210d1a);
				itemView.setGravity(Gravity.CENTER);
				itemView.setTextColor(0xffffa7d9);
			}
			else
			{
				try
				{
					// If the colour lookup throws, the row keeps its current text colour.
					final ColorStateList textColors = owner.context
							.getResources().getColorStateList(
									AppCore.colorId("list_item_subtitle_light"));
					if (textColors != null) {
						itemView.setTextColor(textColors);
					}
				}
				catch (Exception ex) {
					
				}

				// The check mark sits in the right compound drawable slot.
				if (menuItem.isChecked())
				{
					itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, owner.selectedDrawable,
							null);
				}
				else
				{
					itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, owner.unselectedDrawable, null);
				}
			}
		}

		return view;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		return ((EveMenuItem) visibleItems.get(position)).isEnabled();
	}
}
