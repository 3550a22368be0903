package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with the app's own fast scroller, which drives a FastScrollerIndex.
 */
public class EveListView extends ListView implements AbsListView.OnScrollListener {
	ItemSelectionListener selectionListener;
	ActionModeSession modeSession;
	boolean showModeSession;
	private FastScroller fastScroller;
	private FastScrollerIndex fastScrollerIndex;
	/** The outside listener; the list itself is the one registered, to feed the fast scroller. */
	private AbsListView.OnScrollListener scrollListener;

	public EveListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public EveListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public final void setFastScrollerIndex(FastScrollerIndex index) {
		fastScrollerIndex = index;
	}

	/**
	 * On: the fast scroller reads the adapter's sections into the index again. Off: it is hidden
	 * and dropped.
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		if (enabled) {
			if (fastScroller == null) {
				fastScroller = new FastScroller(getContext(), this);
				fastScroller.onSizeChanged(getWidth(), getHeight());
			}
			fastScroller.setIndexer(fastScrollerIndex);
		} else if (fastScroller != null) {
			fastScroller.hide();
			fastScroller = null;
		}
	}

	/** Reports the fast scroller's drag (1) and release (0) as scroll states. */
	final void setFastScrollState(int state) {
		onScrollStateChanged(this, state);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fastScroller != null)
			fastScroller.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (fastScroller != null)
			fastScroller.onSizeChanged(w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (fastScroller != null)
			fastScroller.draw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (fastScroller != null && fastScroller.onInterceptTouchEvent(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (fastScroller != null && fastScroller.onTouchEvent(ev))
			return true;
		return super.onTouchEvent(ev);
	}
}
