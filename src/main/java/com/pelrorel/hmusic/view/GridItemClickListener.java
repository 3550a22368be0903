/*
 * Opens the detail view for a tapped grid cell, taking the theme by position from AppCore's shared
 * theme list.
 */
package com.pelrorel.hmusic.view;

import android.view.View;
import android.widget.AdapterView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.ThemeWrapper;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final EveThemeGridView grid;

    GridItemClickListener(EveThemeGridView gridView) {
        this.grid = gridView;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the shared list's bounds is ignored instead of throwing.
        if (position >= 0 && position < AppCore.getInstance().themes.size()) {
            ThemeWrapper theme = (ThemeWrapper) AppCore.getInstance().themes.get(position);
            grid.openThemeDetail(theme);
        }
    }
}
