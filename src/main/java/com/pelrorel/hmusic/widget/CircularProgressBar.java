/*
 * Circular progress and play/pause control: a RelativeLayout that draws a progress ring behind a
 * centred ImageView icon. Constructor attributes set the ring radius, stroke width, colours and
 * the play, pause and loading icons. setProgress stores a value from 0 to 100, and onDraw turns it
 * into an arc that sweeps clockwise from the top. setState switches the icon; state 3 means
 * loading, which stashes the background, animates the loading drawable and skips the ring.
 * onSizeChanged recomputes the bounds that onDraw relies on.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrorel.hmusic.AppCore;

public class CircularProgressBar extends RelativeLayout
{

    /**
     * Code-only constructor: no attributes are read, so no drawables or custom stroke settings are
     * loaded. Only the icon view and the default paints are set up.
     */
    public CircularProgressBar(Context context)
    {
        super(context);
        progressRect = new Rect();
        state = 0;
        imageView = new ImageView(context);
        addView(imageView, new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        initPaints(context);
    }

    public CircularProgressBar(Context context, AttributeSet attributeset)
    {
        // Uses the theme attribute circularProgressBarStyle as the default style, so themed values
        // apply where the layout sets none.
        this(context, attributeset, AppCore.attrId("circularProgressBarStyle"));
    }

    public CircularProgressBar(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        progressRect = new Rect();
        state = 0;
        // The TypedArray is read through the whole constructor and recycled at its end; it must
        // not be read after recycle.
        TypedArray array = context.obtainStyledAttributes(attributeset, AppCore.getStyleableArray("CircularProgressBar"), i, 0);
        // -1 is the sentinel for no fixed radius. The ring size then comes from the view size or
        // the progress drawable's fitted bounds.
        radius = array.getDimensionPixelOffset(AppCore.getStyleableInt("CircularProgressBar_progressRadius"), -1);
        // setProgress clamps the value, so an attribute value of 150 is stored as 100.
        setProgress(array.getInteger(AppCore.getStyleableInt("CircularProgressBar_progress"), 0));
        Drawable drawable = array.getDrawable(AppCore.getStyleableInt("CircularProgressBar_progressDrawable"));
        boolean flag;
        // A drawable being replaced is detached from this view and the new one is fitted to the
        // current size. The new drawable gets this view as its callback, so its invalidations
        // redraw the view.
        if(progressDrawable != null && drawable != progressDrawable)
        {
            progressDrawable.setCallback(null);
            flag = true;
        } else
        {
            flag = false;
        }
        if(drawable != null)
            drawable.setCallback(this);
        progressDrawable = drawable;
        if(flag)
            fitDrawableBounds(getWidth(), getHeight(), progressDrawable);
        // The background ring drawable is installed in the same way; when present, onDraw paints
        // it in place of the plain 360° arc.
        drawable = array.getDrawable(AppCore.getStyleableInt("CircularProgressBar_progressBackground"));
        if(progressBackgroundDrawable != null && drawable != progressBackgroundDrawable)
        {
            progressBackgroundDrawable.setCallback(null);
            flag = true;
        } else
        {
            flag = false;
        }
        if(drawable != null)
            drawable.setCallback(this);
        progressBackgroundDrawable = drawable;
        if(flag)
            fitDrawableBounds(getWidth(), getHeight(), progressBackgroundDrawable);
        // Icons for the three states; setState chooses among them.
        pauseDrawable = array.getDrawable(AppCore.getStyleableInt("CircularProgressBar_pauseDrawable"));
        loadingDrawable = array.getDrawable(AppCore.getStyleableInt("CircularProgressBar_loadingDrawable"));
        playDrawable = array.getDrawable(AppCore.getStyleableInt("CircularProgressBar_playDrawable"));
        // The icon is a wrap-content child centred by gravity; it starts out showing
        // the play drawable.
        ImageView view = new ImageView(context);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setImageDrawable(playDrawable);
        addView(view, layoutparams);
        setGravity(Gravity.CENTER);
        imageView = view;
        // initPaints must run before the stroke and colour lines below, because it creates both
        // paints and sets density.
        initPaints(context);
        // Stroke width defaults to 4 dp; at a density of 2.0 that is 8 px, applied to both rings.
        i = array.getDimensionPixelOffset(AppCore.getStyleableInt("CircularProgressBar_progressStrokeWidth"), (int)(4F * density));
        progressPaint.setStrokeWidth(i);
        backgroundPaint.setStrokeWidth(i);
        // If the attributes are absent, the colours fall back to the circular_progress_color and
        // circular_progress_bg_color resources.
        int j = array.getColor(AppCore.getStyleableInt("CircularProgressBar_progressColor"), context.getResources().getColor(AppCore.colorId("circular_progress_color")));
        progressPaint.setColor(j);
        j = array.getColor(AppCore.getStyleableInt("CircularProgressBar_progressBackgroundColor"), context.getResources().getColor(AppCore.colorId("circular_progress_bg_color")));
        backgroundPaint.setColor(j);
        array.recycle();
    }

    /**
     * Centres the drawable, never larger than the ring's diameter. Example: a 200x120 view with
     * radius -1 gives k=60; an 80x80 drawable keeps its size, giving bounds (60,20,140,100).
     */
    private void fitDrawableBounds(int i, int j, Drawable drawable)
    {
        // k is the usable radius: half the shorter side, capped by radius when one is set.
        int k;
        if(radius == -1)
            k = Math.min(i, j) / 2;
        else
            k = Math.min(radius, Math.min(i, j) / 2);
        int l;
        int i1;
        // Each dimension keeps the intrinsic size if it is smaller than the diameter 2k; otherwise
        // it shrinks to the diameter.
        if(drawable.getIntrinsicWidth() < k * 2)
            i1 = drawable.getIntrinsicWidth();
        else
            i1 = k * 2;
        if(drawable.getIntrinsicHeight() < k * 2)
            l = drawable.getIntrinsicHeight();
        else
            l = k * 2;
        // k and j are reused here as the left and top offsets that centre the box.
        k = (i - i1) / 2;
        j = (j - l) / 2;
        drawable.setBounds(k, j, k + i1, j + l);
    }

    /**
     * Stores the display density and builds the anti-aliased stroke paint. backgroundPaint copies
     * it, so both share the anti-aliasing and stroke style; the attribute constructor overwrites
     * their colour and width.
     */
    private void initPaints(Context context)
    {
        density = context.getResources().getDisplayMetrics().density;
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(context.getResources().getColor(AppCore.colorId("circular_progress_color")));
        backgroundPaint = new Paint(progressPaint);
        backgroundPaint.setMaskFilter(null);
    }

    /**
     * Starts whatever animation the drawable supports. An Animatable is started, a Runnable is
     * posted to this view's queue, a LayerDrawable is handled layer by layer, and a RotateDrawable
     * is only invalidated.
     */
    private void startDrawableAnimation(Drawable drawable)
    {
        if(drawable instanceof Animatable)
            ((Animatable)drawable).start();
        else if(drawable instanceof Runnable)
            post((Runnable)drawable);
        else
        if(drawable instanceof LayerDrawable)
        {
            int j = ((LayerDrawable)drawable).getNumberOfLayers();
            for(int i = 0; i < j; i++)
                startDrawableAnimation(((LayerDrawable)drawable).getDrawable(i));

        } else
        if(drawable instanceof RotateDrawable)
            ((RotateDrawable)drawable).invalidateSelf();
    }

    /**
     * Clamps to the range 0 to 100: -5 becomes 0 and 150 becomes 100. invalidate then redraws the
     * arc.
     */
    public final void setProgress(int i)
    {
        if(i < 0)
            i = 0;
        progress = i;
        progress = Math.min(progress, 100);
        invalidate();
    }

    /**
     * State 3 shows the animated loading icon without a ring or background. State 1 shows the play
     * icon, and any other value shows the pause icon.
     */
    public final void setState(int i)
    {
        state = i;
        if(i == 3)
        {
            Drawable drawable = loadingDrawable;
            // The background is stashed only when nothing is stashed yet, so entering state 3
            // twice does not overwrite the saved background with the null set below.
            if(backgroundDrawable == null)
                backgroundDrawable = getBackground();
            setBackgroundDrawable(null);
            imageView.setImageDrawable(drawable);
            startDrawableAnimation(drawable);
        } else
        {
            // Restores the stashed background and clears the stash, so the next loading state can
            // save it again.
            if(backgroundDrawable != null)
            {
                setBackgroundDrawable(backgroundDrawable);
                backgroundDrawable = null;
            }
            // Stops an Animatable loading drawable, or removes a posted Runnable one from this
            // view's queue.
            Drawable drawable1 = loadingDrawable;
            if(drawable1 instanceof Animatable)
                ((Animatable)drawable1).stop();
            else
            if(drawable1 instanceof Runnable)
                removeCallbacks((Runnable)drawable1);
            else
            if(drawable1 instanceof LayerDrawable)
            {
                int k = ((LayerDrawable)drawable1).getNumberOfLayers();
                for(int j = 0; j < k; j++)
                    startDrawableAnimation(((LayerDrawable)drawable1).getDrawable(j));

            }
            if(i == 1)
                drawable1 = playDrawable;
            else
                drawable1 = pauseDrawable;
            imageView.setImageDrawable(drawable1);
        }
    }

    /**
     * Minimum height is the ring diameter plus vertical padding. With no fixed radius, the
     * background drawable's intrinsic height is used instead. Example: radius 20 with 4 px of
     * padding on each side gives 48, unless the superclass minimum is larger.
     */
    public int getSuggestedMinimumHeight()
    {
        int j;
        if(radius == -1 && progressBackgroundDrawable != null)
            j = progressBackgroundDrawable.getIntrinsicHeight();
        else
            j = radius * 2;
        return Math.max(super.getSuggestedMinimumHeight(), getPaddingTop() + j + getPaddingBottom());
    }

    /**
     * Same rule as the height, applied horizontally with left and right padding.
     */
    public int getSuggestedMinimumWidth()
    {
        int j;
        if(radius == -1 && progressBackgroundDrawable != null)
            j = progressBackgroundDrawable.getIntrinsicWidth();
        else
            j = radius * 2;
        return Math.max(super.getSuggestedMinimumWidth(), getPaddingLeft() + j + getPaddingRight());
    }

    protected void onDraw(Canvas canvas)
    {
        // The save count is recorded first so that restoreToCount at the end undoes this save and
        // any made after it.
        int i = canvas.getSaveCount();
        canvas.save();
        // In the loading state the ring is skipped and only the superclass drawing runs.
        if(state != 3)
        {
            float f;
            Object obj;
            Rect rect;
            // A fixed radius uses the square computed in onSizeChanged; otherwise the ring follows
            // the progress drawable's fitted bounds.
            if(radius != -1)
                rect = progressRect;
            else
            if(progressDrawable != null)
                rect = progressDrawable.getBounds();
            else
                rect = null;
            // Sweep in degrees is progress × 3.6, so 25 gives 90° and 100 gives a full circle.
            f = ((float)progress / 100F) * 3.6F * 100F;
            obj = new RectF(rect);
            if(progressBackgroundDrawable != null)
                progressBackgroundDrawable.draw(canvas);
            else
                canvas.drawArc(((RectF) (obj)), 0.0F, 360F, false, backgroundPaint);
            // The progress arc is painted only when no progress drawable is set. It starts at
            // -90°, the top of the circle.
            if(progressDrawable == null)
                canvas.drawArc(((RectF) (obj)), -90F, f, false, progressPaint);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(i);
    }

    /**
     * Refits the drawables and recentres the fixed-radius square only when the size has actually
     * changed.
     */
    protected void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
        if(i != k || j != l)
        {
            if(progressBackgroundDrawable != null)
                fitDrawableBounds(getWidth(), getHeight(), progressBackgroundDrawable);
            if(progressDrawable != null)
                fitDrawableBounds(getWidth(), getHeight(), progressDrawable);
            if(radius != -1)
            {
                // Example: a 200x120 view with radius 50 gives k=50, so progressRect is
                // (50,10,150,110).
                k = Math.min(radius, Math.min(i, j) / 2);
                progressRect.left = (i - k * 2) / 2;
                progressRect.top = (j - k * 2) / 2;
                progressRect.right = progressRect.left + k * 2;
                progressRect.bottom = progressRect.top + k * 2;
            }
        }
    }

    private float density;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Drawable progressBackgroundDrawable;
    /**
     * The view background saved while in the loading state; null at other times.
     */
    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private Drawable pauseDrawable;
    private Drawable loadingDrawable;
    private Drawable playDrawable;
    private ImageView imageView;
    /**
     * Fixed ring radius in pixels, or -1 to size the ring from the view.
     */
    private int radius;
    private int progress;
    /**
     * Square ring bounds used when radius is fixed; onSizeChanged fills them.
     */
    private Rect progressRect;
    /**
     * 3 means loading, 1 shows the play icon, and any other value shows pause.
     */
    private int state;
}
