/*
 * Caches one theme row's views and its cover bitmap; ThemeAdapter creates it when inflating a row
 * and finds it again through the row's tag. The operation menu layout is not among the cached
 * views.
 */
package com.pelrorel.hmusic.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 与主题ListView关联的数据绑定类
 */
public final class ThemeHolder {
	/** 主题标题 */
    TextView titleView;
    
    /** 主题封面 */
    ImageView iconView;
    
    /** 封面Bitmap */
    Bitmap iconBitmap;
    
    /** 操作按钮视图 */
    ImageView optionView;
    
    /** 设置按钮视图 */
    TextView setButton;
    
    /** 详细按钮视图 */
    TextView detailButton;
    
    /** 删除按钮的视图*/
    TextView deleteButton;
    
    /** 与之关联绑定的主题list适配器 */
    final ThemeAdapter themeAdapter;
    
    public ThemeHolder (ThemeAdapter adapter) {
        themeAdapter = adapter;
    }
}
