/*
 * Callback for an action on a list item: position, operation id and state.
 */
package com.pelrorel.hmusic.adapter;

/**
 * 列表项操作监听接口。
 */
public interface ItemActionListener {
    public void onItemAction(int position, int operateId, int state);
}
