/*
 * List row that carries an item id, a selection check box and custom selected and playing drawable
 * states. After inflation it finds its check box, play-state flipper and title. Tapping the check
 * box flips the selection, refreshes the drawable state and reports the row to the
 * SectionListAdapter held in itemCheckListener. Detaching from the window unhooks the check box
 * and drops the child and adapter references.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.adapter.SectionListAdapter;

public class EveListItem extends LinearLayout
    implements View.OnClickListener, View.OnLongClickListener
{

    public EveListItem(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public EveListItem(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    public final long getItemId()
    {
        return itemId;
    }

    /**
     * When a check box exists, its checked state decides the result; rows without one fall back to
     * View's selected flag.
     */
    public boolean isSelected()
    {
        if(checkBox == null)
            return super.isSelected();
        else
            return checkBox.isChecked();
    }

    public void onClick(View view)
    {
        if(view == checkBox)
        {
            boolean flag;
            // The new value is the inverse of the current one, so a checked box becomes unchecked
            // and the adapter is told false.
            if(!isSelected())
                flag = true;
            else
                flag = false;
            selected = flag;
            refreshDrawableState();
            if(checkBox != null)
                checkBox.setChecked(flag);
            itemCheckListener.setItemSelected(this, isSelected());
        }
    }

    /**
     * Reserves two extra slots beyond the requested count. Selected goes first and playing second;
     * if only playing is set it takes the first slot, and any unset slot stays 0.
     */
    protected int[] onCreateDrawableState(int i)
    {
        int ai[] = super.onCreateDrawableState(2 + i);
        int ai1[] = new int[2];
        if(selected)
        {
            ai1[0] = STATE_SELECTED;
            if(playing)
                ai1[1] = STATE_PLAYING;
        } else
        if(playing)
        {
            ai1[0] = STATE_PLAYING;
        }
        mergeDrawableStates(ai, ai1);
        return ai;
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(checkBox != null)
        {
            // The click listener is removed before the reference is dropped, so the detached row
            // no longer receives check-box clicks.
            checkBox.setOnClickListener(null);
            checkBox = null;
        }
        playStateFlipper = null;
        itemCheckListener = null;
    }

    protected void onFinishInflate()
    {
        checkBox = (CheckBox)findViewById(AppCore.viewIdOfContext("select"));
        if(checkBox != null)
            checkBox.setOnClickListener(this);
        View view = findViewById(AppCore.viewIdOfContext("play_state"));
        if(view instanceof ViewFlipper)
            playStateFlipper = (ViewFlipper)view;
        // Selecting the title lets a TextView with marquee ellipsizing scroll.
        TextView titleView = (TextView)findViewById(AppCore.viewIdOfContext("custom_title_normal_text"));
        if(titleView != null)
            titleView.setSelected(true);
        super.onFinishInflate();
    }

    public boolean onLongClick(View view)
    {
        Log.d("EveListItem", "onLongClick");
        // Returning false leaves the long click unconsumed.
        return false;
    }

    CheckBox checkBox;
    long itemId;
    SectionListAdapter itemCheckListener;
    private boolean playing;
    ViewFlipper playStateFlipper;
    private boolean selected;
    public static final int STATE_PLAYING;
    public static final int STATE_SELECTED;

    /**
     * The state attribute ids are looked up once, when the class loads.
     */
    static 
    {
        STATE_PLAYING = AppCore.attrId("state_playing");
        STATE_SELECTED = AppCore.attrId("state_selected");
    }
}
