package com.pelrorel.hmusic.adapter;

/**
 * Receives row clicks and menu actions from the theme list.
 */
public interface ThemeActionListener {
    /**
     * @param operate 0 列表项点击，1 设置主题，2 主题详情，3 删除主题
     */
    public void onThemeAction (int position, int operate);
}
