/*
 * Maps per-item action ids from the grid adapter to grid operations. Ids 0 and 2 open the detail
 * view, 1 applies the theme and 3 asks before deleting it; any other id is ignored.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.adapter.ThemeActionListener;
import com.pelrorel.hmusic.media.ThemeWrapper;

final class GridItemActionListener implements ThemeActionListener {
    final EveThemeGridView grid;

    GridItemActionListener(EveThemeGridView gridView) {
        this.grid = gridView;
    }

    public final void onThemeAction(int position, int actionId) {
        // The theme is looked up by position in the adapter, whereas GridItemClickListener reads
        // AppCore's shared list.
        ThemeWrapper entry = (ThemeWrapper) grid.adapter.getItem(position);

        switch (actionId) {
            case 0:
            case 2:
                grid.openThemeDetail(entry);
                break;

            case 1:
                grid.applyThemeEntries(entry);
                break;

            case 3:
                grid.confirmDeleteTheme(entry);
                break;
        }
    }
}
