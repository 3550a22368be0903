/*
 * Keeps a ContactsAdapter's selectedIds in step with one contact's checkbox: checking adds the
 * contact's id, unchecking removes it, and the adapter's SelectionListener, if set, is told only
 * when the list actually changed.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.CompoundButton;

import com.pelrorel.hmusic.api.EveContacts;

final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsAdapter adapter;
    private final EveContacts contacts;
    
    ContactCheckListener (ContactsAdapter apt, EveContacts cont) {
        adapter = apt;
        contacts = cont;
    }
    /**
     * 联系人被选中或者取消选中，update列表中的选中联系人,
     * 回调选择接口方法
     * @param isChecked 当前联系人是否被选中
     */
    @Override
    public final void onCheckedChanged (CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The contains test stops a repeated check of the same contact from adding a duplicate
            // id or firing a second callback.
            if (!adapter.selectedIds.contains (contacts.contactId)) {
                adapter.selectedIds.add (Long.valueOf (contacts.contactId));
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onSelectionChanged ();
                }
            }
        }
        else {
            if (adapter.selectedIds.contains (contacts.contactId)) {
                // Removes by Long object value, not by index.
                adapter.selectedIds.remove (Long.valueOf (contacts.contactId));
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onSelectionChanged ();                  
                }
            }
        }
    }
}
