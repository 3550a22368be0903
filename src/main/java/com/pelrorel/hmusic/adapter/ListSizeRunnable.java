/*
 * When run, reads the adapter's pendingLoad callback and the size of its selectedItems, keeping
 * neither result.
 */
package com.pelrorel.hmusic.adapter;

final class ListSizeRunnable implements Runnable {
	/** 显示的列表 */
    final SectionListAdapter adapter;
    
    ListSizeRunnable (SectionListAdapter apt) {
        adapter = apt;
    }
    
    @Override
    public final void run() {
    	ListStateCallback loadcb = adapter.pendingLoad;
        adapter.selectedItems.size();
    }
}
