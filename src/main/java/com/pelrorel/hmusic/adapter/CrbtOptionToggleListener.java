/*
 * Opens or closes one ring row's option panel when its arrow button is clicked, choosing by the
 * panel's current visibility. It then either swaps the arrow or redraws the list so that getView
 * sets each row's panel.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.pelrorel.hmusic.AppCore;

final class CrbtOptionToggleListener implements View.OnClickListener
{
    final CrbtListAdapter adapter;

    private final ImageButton optionButton;
    private final View optionView;
    private final int position;

    CrbtOptionToggleListener(CrbtListAdapter crbtlistadapter, View view, int i, ImageButton imagebutton)
    {
        adapter = crbtlistadapter;
        optionView = view;
        position = i;
        optionButton = imagebutton;
    }

    public final void onClick(View view)
    {
        // A visible panel means that the row is open, so it is collapsed in the adapter and the
        // down arrow is shown.
        if (optionView.getVisibility() == View.VISIBLE)
        {
            adapter.collapseItem(position);
            optionButton.setImageResource(AppCore.drawableIdOf("listdown"));
        }
        else
        {
            adapter.expandItem(position);
            optionView.setFocusable(false);
            // After expandItem, an expanded position of -1 only swaps this row's arrow. Any other
            // value redraws every row, so getView sets each panel and arrow from the new expanded
            // position.
            if (adapter.getExpandedPosition() == -1)
                optionButton.setImageResource(AppCore.drawableIdOf("listup"));
            else
                adapter.notifyDataSetChanged();
        }
    }
}
