/*
 * GridView with a transparent item selector that ignores touches once its left edge is more than
 * 50 px from the window's left edge.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.pelrorel.hmusic.AppCore;

public class EveGridView extends GridView {

    public EveGridView(Context context)
    {
        super(context);
        // setSelector receives the transparent colour's resource id, so pressed items show no
        // highlight; each constructor repeats this call.
        setSelector(AppCore.colorId("transparent"));
    }

    public EveGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSelector(AppCore.colorId("transparent"));
    }

    public EveGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setSelector(AppCore.colorId("transparent"));
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // ai[0] is the grid's x position in the window. At 120 px touches return false and are not
        // handled by the grid; at 0 they go to GridView.
        int ai[] = new int[2];
        getLocationInWindow(ai);
        // Ignore touches once the grid has moved away from the left edge of the window
        if(ai[0] > 50)
            return false;
        else
            return super.onTouchEvent(motionevent);
    }
}
