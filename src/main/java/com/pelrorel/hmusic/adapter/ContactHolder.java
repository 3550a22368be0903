/*
 * Holds the name, subtitle and checkbox views of one contact row plus the adapter that built it;
 * group title rows fill only the name.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 与联系人ListView关联的数据绑定类
 *
 */
public final class ContactHolder {
	 /** 联系人姓名 */
    TextView nameView;
    /** 联系人描述 */
    TextView subTitleView;
    /** 多选 */
    CheckBox checkBox;
    /** 关联的联系人列表适配器 */
  final ContactsAdapter adapter;
    
    public ContactHolder (ContactsAdapter a) {
      adapter = a;
    }
}
