package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A subclass of ExpandableListView that keeps the header of the
 * current group pinned to the top of the list.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView
	implements AbsListView.OnScrollListener {
	
	/** External OnScrollListener that scroll events are forwarded to */
	private AbsListView.OnScrollListener scrollListener;
	
	/** The adapter that works with us */
	private PinnedHeaderExpandableAdapter adapter;
	
	/** The last header view we found from the adapter */
	private View headerView;
	
	/** Vertical offset of the pinned header */
	private float headerOffset;
	
	/** True if the currently displayed header is pinnable */
	private boolean headerPinnable;
	
	/** The left padding of the header */
	private int headerPaddingLeft;
	
	/** The width of the header row. */
	private int headerWidth;
	
	/** The header type of the current header view */
	private int currentHeaderGroup = 0;
	
	/** Determines if the pinned header is enabled */
	private boolean pinnedHeaderEnabled = true;
	
	/** Determines if our header view is to be touch enabled */
	private boolean headerTouchEnabled = true;
	
	/** The last header position we used */
	int headerGroupPosition = 0;
	
	/** Re-usable Rect used for clipping */
	private Rect headerClipRect = new Rect();
	
	/** Determines if we're currently in a touch event */
	private boolean touchingHeader = false;
	
	/**
	 * OnTouchListener attached to the header; releasing a touch on it
	 * expands or collapses the pinned group.
	 */
	private View.OnTouchListener headerTouchListener = new HeaderTouchListener(this);
	
	/**
	 * Creates a new PinnedHeaderExpandableListView.
	 * @param context
	 */
	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	/**
	 * Creates a new PinnedHeaderExpandableListView with attributes defined within
	 * the given attribute set.
	 * @param context
	 * @param attrs
	 */
	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		// setOnScrollListener is overridden to store an outside listener, so super is called here
		// to register this view as the real listener.
		super(context, attrs);
		
		//set the scroll listener to this
		super.setOnScrollListener(this);
		
	}
	
	/**
	 * Updates the arrow for group drawables
	 */
	private void updateGroupIndicators() {
		// Flat adapter positions leave out list header views. The child index is the flat position
		// minus first.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		int last = getLastVisiblePosition() - getHeaderViewsCount();

		View child = null;
		Drawable groupIndicatior = null;
		for (int i = first; i <= last; i++)
		{
			if(adapter.isGroupPosition(i))
			{
				child = getChildAt(i - first);
				if(child != null)
				{
					groupIndicatior = adapter.getHeaderDrawable(child);
					if(groupIndicatior != null)
					{
						int groupPosition = 
								adapter.getGroupForFlatPosition(i);
						if(groupIndicatior.setState(
								isGroupExpanded(groupPosition) ? 
								PinnedHeaderExpandableAdapter.EXPANDED_STATE_SET : 
								PinnedHeaderExpandableAdapter.COLLAPSED_STATE_SET))
						{
							// Only redraws rows whose indicator state actually changed.
							invalidate(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
						}
					}
				}
			}
		}
		
		if(headerView != null)
		{
			groupIndicatior = 
					adapter.getHeaderDrawable(headerView);
			if(groupIndicatior != null)
			{
				groupIndicatior.setState(isGroupExpanded(headerGroupPosition) ? 
						PinnedHeaderExpandableAdapter.EXPANDED_STATE_SET : 
						PinnedHeaderExpandableAdapter.COLLAPSED_STATE_SET);
			}
		}
	}
	
	/**
	 * Prepares a view to be shown by measuring it and using pre-determined
	 * sizes from layout.
	 * @param view
	 */
	private void layoutHeader(View view) {
		// Does nothing unless a layout was requested, so callers that need a fresh measure call
		// requestLayout() first.
		if (view.isLayoutRequested()) {
			int widthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			int heightSpec;
			if (lp != null && lp.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 
						AbsListView.LayoutParams.WRAP_CONTENT));
			}
			view.measure(widthSpec, heightSpec);
			int height = view.getMeasuredHeight();
			view.layout(0, 0, getMeasuredWidth(), height);
		}
	}
	
	/**
	 * Sets whether our header is touch enabled. 
	 * @param enabled
	 */
	public final void setHeaderTouchEnabled(boolean enabled) {
		headerTouchEnabled = enabled;
	}

	/**
	 * Sets whether the current group's header is pinned to the top.
	 * @param visible
	 */
	public final void setPinnedHeaderVisible(boolean visible) {
		pinnedHeaderEnabled = visible;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ListView#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		//if we have a header...
		boolean drawPinnedHeader = (adapter != null) ? adapter.isGroupPinnable(headerGroupPosition) : false;
		drawPinnedHeader = drawPinnedHeader && pinnedHeaderEnabled && headerView != null;

		// Clips the list below the pinned header's bottom edge, so rows never show through it.
		// headerOffset is zero or negative while the header is being pushed up.
		if(drawPinnedHeader) {
			canvas.save();
			
			headerClipRect.set(0, headerView.getMeasuredHeight() + (int)headerOffset, getMeasuredWidth(), getMeasuredHeight());
			canvas.clipRect(headerClipRect);
		}
		updateGroupIndicators();
		
		//draw the ListView
		super.dispatchDraw(canvas);
		
		//remove the clipping and draw the pinned header on top
		if(drawPinnedHeader)
		{
			canvas.restore();
			int saveCount = canvas.save();
			canvas.translate(headerPaddingLeft, headerOffset);
			canvas.clipRect(0, 0, getMeasuredWidth(), headerView.getMeasuredHeight());
			headerView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ListView#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		// Touches above the pinned header's bottom edge are taken here and handed to the header in
		// onTouchEvent.
		if(headerView != null && pinnedHeaderEnabled && headerPinnable && 
				ev.getY() < (headerOffset + headerView.getMeasuredHeight()))
		{
			touchingHeader = true;
			result = true;
		}
		else
		{
			touchingHeader = false;
			result = super.onInterceptTouchEvent(ev);
		}
		
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ListView#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		headerPaddingLeft = getPaddingLeft();
		// The header spans the width inside the padding. A width of 480 with 16px padding on each
		// side gives 448.
		headerWidth = right - left - headerPaddingLeft - getPaddingRight();
		
		if (headerView != null)
		{
			// Forces layoutHeader to re-measure at the new width.
			headerView.requestLayout();
			layoutHeader(headerView);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//if we have an outside OnScrollListener, delegate to that
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		//no adapter, the user doesn't want it, we have no header, or not enough views
		if(adapter == null ||
				adapter.getGroupCount() == 0 || !pinnedHeaderEnabled ||
				firstVisibleItem < getHeaderViewsCount()) {
			headerView = null;
			headerOffset = 0.0f;
			
			//always make sure our children are visible again
			int count = firstVisibleItem + visibleItemCount;
			View child;
			for(int i = firstVisibleItem; i < count; i++) {
				if((child = getChildAt(i)) != null) {
					child.setVisibility(View.VISIBLE);
				}
			}
			return;
		}
		
		//get the flat position in the adapters
		int headerPosition = firstVisibleItem - getHeaderViewsCount();
		
		//translate to group position
		int groupPosition = adapter.getGroupForFlatPosition(headerPosition);
		
		//get the type of this group
		int headerType = adapter.getHeaderType(groupPosition);
		// The old header view is passed back for reuse only when the header type matches, as with
		// a convertView.
		View reusableHeader = (currentHeaderGroup == headerType) 
			? headerView : null;
		
		//if we don't have a header or the header changed, update
		boolean changed = (groupPosition != headerGroupPosition) || (reusableHeader == null);

		//update the header view
		View header = adapter.getHeaderView(groupPosition, reusableHeader);
		
		//update the pinnable
		headerPinnable = adapter.isGroupPinnable(groupPosition);
		
		//set our OnTouchListener if we need to
		if (header != reusableHeader) {
			if (headerTouchEnabled) {
				header.setOnTouchListener(headerTouchListener);
			}
		}
		
		//if we changed, re-layout our header
		if(changed) {
			layoutHeader(header);
			headerGroupPosition = groupPosition;
		}
		
		//update our cached values
		headerView = header;
		
		//make sure we're laid out properly
		layoutHeader(headerView);
		
		currentHeaderGroup = headerType;
		
		headerOffset = 0f;
		
		// Looks for the next group row within the visible range. Child indices start at 0 for the
		// first visible row.
		int maxHeaderCount = headerPosition + visibleItemCount;
		View child;
		for (int i = headerPosition; i < maxHeaderCount; i++) {
			//if we're pretty sure we have a group view
			if(adapter.isGroupPosition(i))
			{
				child = getChildAt(i - headerPosition);
				float childTop = child.getTop();
				
				//push our header up if we're close enough
				if (headerView.getMeasuredHeight() >= childTop && childTop > 0 && child.getMeasuredHeight() > 0) {
					// The next group pushes the header up. With a 60px header and a 60px group row
					// whose top is at 40, the offset is -20.
					headerOffset = childTop - headerView.getMeasuredHeight();
					break;
				}
			}
		}
		
		invalidate();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//delegate this event if we have another OnScrollListener
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		if (touchingHeader) {
			// The header shows pressed during down and move, and is cleared on up or cancel. The
			// event is then forwarded so its touch listener can act on release.
			switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				headerView.setPressed(true);
				break;
			default:
				headerView.setPressed(false);
			}
			headerView.dispatchTouchEvent(ev);
			// Redraws only the header area.
			invalidate(headerPaddingLeft, 0, headerPaddingLeft + headerWidth, headerView.getMeasuredHeight() + (int)headerOffset);
			result = true;
		} else {
			result = super.onTouchEvent(ev);
		}
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ListView#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		updateGroupIndicators();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListView#setAdapter(android.widget.ExpandableListAdapter)
	 */
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		//keep a typed reference to the adapter
		super.setAdapter(adapter);
		// The adapter must be a non-null PinnedHeaderExpandableAdapter. The cast runs after
		// super.setAdapter has already taken it.
		this.adapter = (PinnedHeaderExpandableAdapter)adapter;
		this.adapter.attachToListView(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ListView#setOnScrollListener(android.widget.AbsListView.OnScrollListener)
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		// Stored rather than passed to super, so this view stays the registered listener and
		// forwards each event.
		this.scrollListener = scrollListener;
	}
}
