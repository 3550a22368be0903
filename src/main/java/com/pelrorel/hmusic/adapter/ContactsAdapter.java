/*
 * Shows contacts and their group titles in one list, with a checkbox on each contact row while
 * selection is on. Ticked contacts are tracked in selectedIds, a list of contact ids that
 * ContactCheckListener edits and getSelectedIds exposes; the optional SelectionListener hears each
 * change. Items found in disabledItems are drawn as group titles instead of contacts.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveContacts;

import java.util.ArrayList;

/**
 * 联系人列表适配器。
 */
public final class ContactsAdapter extends SectionListAdapter {		

	Activity activity = null;
	private int selectedIndex = -1;
	private boolean selectable = true;
	ArrayList selectedIds = new ArrayList ();
	SelectionListener selectionListener = null;
	
	public ContactsAdapter(Activity a) {
		super(a);
		this.activity = a;
	}
	
	public final void setSelectionListener (SelectionListener listener) {
	  selectionListener = listener;
    }
	/**
	 * 已经选中的项IDs列表
	 * @return
	 */
	public final ArrayList getSelectedIds () {
      // Returns the adapter's own list, so changes made by a caller show up in rows bound
      // afterwards.
      return  selectedIds;
    }
	/**
	 * 允许勾选联系人
	 */
	public final void enableSelection() {
		this.selectable = true;
	}
    /**
     * 在所选的联系人前面打个勾
     * 被选中的联系人对象add进了SelectedId中
     * @param p 	联系人所在的位置
     * @param v 	联系人显示的视图
     * @param prg 	ListView的父视图对象
     */
    @Override
    public final View getView (int p, View v, ViewGroup prg) {
    	/** 在列表中得到联系人对象 */
        EveContacts contacts = (EveContacts) this.getItem (p);
        // A new row and holder are inflated on every call; the view passed in is not reused.
        ContactHolder contactHolder = new ContactHolder (this);
        View convertView = null;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (disabledItems.contains (contacts)) { // 联系人名字分组数据
            convertView = inflater.inflate(AppCore.layoutIdOf("eve_group_title_row"), null);
        }
        else { // 联系人名字数据+checkbox
            convertView = inflater.inflate(AppCore.layoutIdOf("eve_contacts_row"), null);
            contactHolder.checkBox = (CheckBox) convertView.findViewById(AppCore.viewIdOfContext("checkbox"));
            contactHolder.subTitleView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("subTitleView"));
        }
        // 获取视图的持有者 
        contactHolder.nameView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("titleView"));
        convertView.setTag(contactHolder); // 设置视图的持有者
             
        // 更新标题
        if (!disabledItems.contains (contacts)) {
        	if (selectable) {
        	  contactHolder.checkBox.setVisibility(View.VISIBLE);
              // The listener is attached before setChecked so it sees the change made on the next
              // line.
              contactHolder.checkBox.setOnCheckedChangeListener (new ContactCheckListener (this, contacts));
              // remove both tests and drops the id: for a ticked id it returns true, and if the
              // fresh box was unticked, setChecked(true) fires the listener, which adds the id
              // back and notifies. An unticked contact gives false and no change.
              contactHolder.checkBox.setChecked (selectedIds.remove(Long.valueOf(contacts.contactId)));
            }
            else {
              contactHolder.checkBox.setVisibility(View.GONE);
            }                      
        }
        contactHolder.nameView.setText(contacts.displayName);
        return convertView;
    }
}
