/*
 * Reports a tap on a theme row's body to the adapter's ThemeActionListener as operation 0, with
 * the row position fixed when the row was bound.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

/**
 * 主题列表项的点击回调函数
 */
final class ThemeItemClickListener implements View.OnClickListener {
	/** 点击的主题位置 */
    private final int position;
    /** 父节点对象 */
    final ThemeAdapter adapter;
    
    /**
     * @param apt 主题列表的适配器类
     * @param pos 被点击的位置
     */
    ThemeItemClickListener (ThemeAdapter apt, int pos) {
        adapter = apt;
        position = pos;
    }
    
    /**
     * 列表项被点击，通知监听器
     */
    @Override
    public final void onClick (View v) {
        // Without a listener the tap is dropped.
        if (adapter.listener != null) {
            adapter.listener.
                onThemeAction (position, 0);
        }
    }
}
