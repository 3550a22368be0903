/*
 * Shows an adapter-backed drop-down list in a PopupWindow anchored below a view, with an optional
 * prompt view stacked above or below the list. Callers set the anchor, adapter, width and
 * listeners, then call show(). The first show() builds the DropDownListView and its container.
 * Later calls reuse it and only resize and reposition the window. The popup height is the adapter
 * rows' measured height, capped by the larger of the free space above or below the anchor.
 * dismiss() drops the list so the next show() rebuilds it.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelrorel.hmusic.AppCore;

@SuppressWarnings("unused")
public class IcsListPopupWindow
{
	private Context context;
	private ListAdapter adapter;
	private View anchorView;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	DropDownListView dropDownList;
	private Drawable dropDownHighlight;
	/**
	 * Both default to -2, which is ViewGroup.LayoutParams.WRAP_CONTENT; show() also treats -1
	 * (MATCH_PARENT) and any positive pixel size separately.
	 */
	private int height = -2;
	private int width = -2;
	private int horizontalOffset;
	private int verticalOffset;
	private boolean modal;
	private View promptView;
	int listItemExpandMaximum = Integer.MAX_VALUE;
	private int promptPosition = 0;
	/**
	 * These helpers all take this popup, so they can reach its package-private list, popup and
	 * handler.
	 */
	final PopupDeferredShowRunnable resizePopupRunnable = new PopupDeferredShowRunnable(this, (byte) 0);
	private final PopupTouchListener touchInterceptor = new PopupTouchListener(this, (byte) 0);

	private final PopupScrollListener scrollListener = new PopupScrollListener(this, (byte) 0);

	private final PopupShowRunnable showDropDownRunnable = new PopupShowRunnable(this, (byte) 0);
	Handler handler = new Handler();

	private Rect tempRect = new Rect();

	/**
	 * Never set here, so show() always overwrites verticalOffset when the window has a background.
	 */
	private boolean overlapAnchor;
	PopupWindow popup;

	public IcsListPopupWindow(Context context)
	{
		this(context, null, AppCore.attrId("listPopupWindowStyle"));
	}

	public IcsListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr)
	{
		this.context = context;
		popup = new PopupWindow(context, attrs, defStyleAttr);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	/**
	 * The width covers the background's horizontal padding so the content gets the requested
	 * width: for example, padding 10 left and 12 right with width 200 stores 222. Without a
	 * background the value is stored as given.
	 */
	public final void setContentWidth(int width)
	{
		Drawable popupBackground = popup.getBackground();
		if (popupBackground != null)
		{
			popupBackground.getPadding(tempRect);
			this.width = tempRect.left + tempRect.right + width;
		}
		else
		{
			this.width = width;
		}
	}

	public final void setAnchorView(View anchor)
	{
		this.anchorView = anchor;
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener clickListener)
	{
		itemClickListener = clickListener;
	}

	/**
	 * The observer is created on first use, so the first call has no earlier registration to undo.
	 * Later calls unregister from the old adapter before registering with the new one. A list that
	 * is already built is repointed at once.
	 */
	public final void setAdapter(ListAdapter adapter)
	{
		if (observer == null)
		{
			observer = new PopupDataSetObserver(this, (byte) 0);
		}
		else if (this.adapter != null)
		{
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (this.adapter != null)
		{
			adapter.registerDataSetObserver(observer);
		}
		if (dropDownList != null)
		{
			dropDownList.setAdapter(this.adapter);
		}
	}

	/**
	 * Shared across adapters and created lazily by setAdapter.
	 */
	private DataSetObserver observer;

	public final void setOnDismissListener(PopupWindow.OnDismissListener dismissListener)
	{
		popup.setOnDismissListener(dismissListener);
	}

	public final void show()
	{
		int promptHeight;
		if (dropDownList == null)
		{
			Context context = this.context;
			// The second argument is the inverse of the modal flag, which setModal() sets.
			dropDownList = new DropDownListView(context, !modal);
			if (dropDownHighlight != null)
			{
				dropDownList.setSelector(dropDownHighlight);
			}
			dropDownList.setAdapter(adapter);
			dropDownList.setOnItemClickListener(itemClickListener);
			dropDownList.setFocusable(true);
			dropDownList.setFocusableInTouchMode(true);
			dropDownList.setOnItemSelectedListener(new PopupItemSelectedListener(this));
			dropDownList.setOnScrollListener(scrollListener);
			if (itemSelectedListener != null)
			{
				// A caller-supplied selection listener replaces the internal
				// PopupItemSelectedListener set just above.
				dropDownList.setOnItemSelectedListener(itemSelectedListener);
			}
			View view = dropDownList;
			View otherView = promptView;
			View dropDownView;
			if (otherView != null)
			{
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
				// Position 0 puts the prompt above the list and 1 puts it below. The list gets
				// weight 1 and height 0, so it takes whatever space the prompt leaves.
				switch (promptPosition)
				{
				case 0:
					linearLayout.addView(otherView);
					linearLayout.addView(view, layoutParams);
					break;
				case 1:
					linearLayout.addView(view, layoutParams);
					linearLayout.addView(otherView);
					break;
				default:
					break;
				}
				// The prompt is measured at most as wide as the popup so its height, margins
				// included, can be taken off the space left for the list rows.
				int widthSpec2 = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
				otherView.measure(widthSpec2, 0);
				LinearLayout.LayoutParams otherLayoutParams = (LinearLayout.LayoutParams) otherView
						.getLayoutParams();
				promptHeight = otherView.getMeasuredHeight()
						+ otherLayoutParams.topMargin
						+ otherLayoutParams.bottomMargin;
				dropDownView = linearLayout;
			}
			else
			{
				dropDownView = view;
				promptHeight = 0;
			}
			popup.setContentView(dropDownView);
		}
		else
		{
			// On reuse the prompt is not measured again; its height comes from the last measure.
			popup.getContentView();
			View otherView2 = promptView;
			if (otherView2 != null)
			{
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) otherView2
						.getLayoutParams();
				promptHeight = otherView2.getMeasuredHeight()
						+ layoutParams.topMargin + layoutParams.bottomMargin;
			}
			else
			{
				promptHeight = 0;
			}
		}
		int backgroundPadding;
		Drawable background = popup.getBackground();
		if (background != null)
		{
			background.getPadding(tempRect);
			backgroundPadding = tempRect.top + tempRect.bottom;
			// Shifting the popup up by the background's top padding lines the visible content up
			// with the anchor's bottom edge.
			if (!overlapAnchor)
			{
				verticalOffset = -tempRect.top;
			}
		}
		else
		{
			backgroundPadding = 0;
		}
		// without an input method the full screen height is available below the anchor
		boolean ignoreBottomDecorations = popup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED;
		// The usable height is the larger of the gap below and the gap above the anchor. For
		// example, a frame from 50 to 1000, an anchor at y 300 that is 100 tall, and a yOffset of
		// -10 give 1000-400+10=610 below and 300-50-10=240 above, so 610.
		View anchor = anchorView;
		int yOffset = verticalOffset;
		Rect displayFrame = new Rect();
		anchor.getWindowVisibleDisplayFrame(displayFrame);
		int[] coords = new int[2];
		anchor.getLocationOnScreen(coords);
		int maxHeight = displayFrame.bottom;
		if (ignoreBottomDecorations)
		{
			maxHeight = anchor.getContext().getResources().getDisplayMetrics().heightPixels;
		}
		int distToBottom = maxHeight - (coords[1] + anchor.getHeight()) - yOffset;
		int distToTop = coords[1] - displayFrame.top + yOffset;
		int maxHeight2 = Math.max(distToBottom, distToTop);
		if (popup.getBackground() != null)
		{
			popup.getBackground().getPadding(tempRect);
			// The background's vertical padding is taken from that space, because the rows sit
			// inside it.
			maxHeight2 -= tempRect.top + tempRect.bottom;
		}
		int popupHeight;
		if (height == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			popupHeight = maxHeight2 + backgroundPadding;
		}
		else
		{
			// Rows are measured against the space left after the prompt. Background padding is
			// added only when some row height exists: prompt 40, padding 16 and content 300 give
			// 356, while content 0 gives 40.
			int contentHeight = measureContentHeight(maxHeight2 - promptHeight);
			popupHeight = (contentHeight > 0 ? promptHeight + backgroundPadding : promptHeight) + contentHeight;
		}
		boolean noInputMethod = isInputMethodNeeded();
		// A window that is already showing is resized in place with update(); otherwise the size
		// is set and the window is shown for the first time.
		if (popup.isShowing())
		{
			int widthSpec2;
			int heightSpec2;
			if (width == ViewGroup.LayoutParams.MATCH_PARENT)
			{
				widthSpec2 = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			else if (width == ViewGroup.LayoutParams.WRAP_CONTENT)
			{
				// A WRAP_CONTENT width makes the popup match the anchor's width.
				widthSpec2 = anchorView.getWidth();
			}
			else
			{
				widthSpec2 = width;
			}
			if (height == ViewGroup.LayoutParams.MATCH_PARENT)
			{
				// With MATCH_PARENT height, the update uses the computed height only when input
				// method mode is INPUT_METHOD_NOT_NEEDED (what isInputMethodNeeded() checks). In
				// setWindowLayoutMode, -1 means MATCH_PARENT and 0 means use the explicit size.
				heightSpec2 = noInputMethod ? popupHeight : -1;
				if (noInputMethod)
				{
					popup.setWindowLayoutMode(width == ViewGroup.LayoutParams.MATCH_PARENT ? -1 : 0, 0);
				}
				else
				{
					popup.setWindowLayoutMode(width == ViewGroup.LayoutParams.MATCH_PARENT ? -1 : 0, -1);
				}
			}
			else if (height == ViewGroup.LayoutParams.WRAP_CONTENT)
			{
				heightSpec2 = popupHeight;
			}
			else
			{
				heightSpec2 = height;
			}
			popup.setOutsideTouchable(true);
			popup.update(anchorView, horizontalOffset, verticalOffset, widthSpec2, heightSpec2);
		}
		else
		{
			int widthSpec;
			int heightSpec = 0;
			if (width == ViewGroup.LayoutParams.MATCH_PARENT)
			{
				widthSpec = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			else if (width == ViewGroup.LayoutParams.WRAP_CONTENT)
			{
				popup.setWidth(anchorView.getWidth());
				widthSpec = 0;
			}
			else
			{
				popup.setWidth(width);
				widthSpec = 0;
			}
			if (height == ViewGroup.LayoutParams.MATCH_PARENT)
			{
				heightSpec = -1;
			}
			else if (height == ViewGroup.LayoutParams.WRAP_CONTENT)
			{
				popup.setHeight(popupHeight);
			}
			else
			{
				popup.setHeight(height);
			}
			popup.setWindowLayoutMode(widthSpec, heightSpec);
			popup.setOutsideTouchable(true);
			// The touch interceptor is set only on first show, and stays on the same PopupWindow
			// after that.
			popup.setTouchInterceptor(touchInterceptor);
			popup.showAsDropDown(anchorView, horizontalOffset, verticalOffset);
			// Position -1 clears any selection left over from earlier use.
			dropDownList.setSelection(-1);
			if (!modal || dropDownList.isInTouchMode())
			{
				refreshDropDownList();
			}
			if (!modal)
			{
				// Posted rather than run, so it runs only after the window has been attached and
				// shown.
				handler.post(showDropDownRunnable);
			}
		}
	}

	/**
	 * The prompt is removed from its LinearLayout so a later show() can add it to a new container.
	 * Clearing dropDownList forces that rebuild. Any pending resize runnable is removed so it
	 * cannot act on the detached list.
	 */
	public final void dismiss()
	{
		popup.dismiss();
		if (promptView != null)
		{
			ViewParent parent = promptView.getParent();
			if (parent instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup) parent;
				group.removeView(promptView);
			}
		}
		popup.setContentView(null);
		dropDownList = null;
		handler.removeCallbacks(resizePopupRunnable);
	}

	/**
	 * Sets INPUT_METHOD_NOT_NEEDED, which makes show() measure against the full display height
	 * instead of the visible frame.
	 */
	public final void setInputMethodNeeded()
	{
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
	}

	/**
	 * True exactly when the mode is INPUT_METHOD_NOT_NEEDED.
	 */
	final boolean isInputMethodNeeded()
	{
		return popup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED;
	}

	/**
	 * Does nothing before show() has built the list. Afterwards it sets the list's touch-mode hint
	 * and asks for a new layout.
	 */
	public final void refreshDropDownList()
	{
		DropDownListView list = dropDownList;
		if (list != null)
		{
			list.touchModeHint = true;
			list.requestLayout();
		}
	}

	// Sums the measured heights of all adapter rows (with dividers), stopping at maxHeight.
	private int measureContentHeight(int maxHeight)
	{
		// Needs dropDownList to exist, so it is only called from show(). Dividers go between rows
		// only. For example, padding 8+8, divider 2 and three 48-pixel rows give
		// 16+48+2+48+2+48=164. With a cap of 100, the sum reaches 114 after the second row, so it
		// returns 100.
		ListAdapter listAdapter = adapter;
		if (listAdapter != null)
		{
			int heightSum = dropDownList.getListPaddingTop() + dropDownList.getListPaddingBottom();
			boolean hasDividers = ((dropDownList.getDividerHeight() > 0) && (dropDownList.getDivider() != null));
			int additionalHeight = hasDividers ? dropDownList.getDividerHeight() : 0;
			int size = listAdapter.getCount() - 1;
			for (int i = 0; i <= size; i++)
			{
				// Each row is inflated fresh with no convert view, so measuring costs one view per
				// adapter item until the cap is reached.
				View child = adapter.getView(i, null, dropDownList);
				int cacheColorHint = dropDownList.getCacheColorHint();
				if (cacheColorHint != 0)
				{
					child.setDrawingCacheBackgroundColor(cacheColorHint);
				}
				AbsListView.LayoutParams childLp = (AbsListView.LayoutParams) child.getLayoutParams();
				if (childLp == null)
				{
					childLp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0);
					child.setLayoutParams(childLp);
				}
				int padding = dropDownList.getPaddingLeft() + dropDownList.getPaddingRight();
				// Rows with a positive fixed height are measured at that height; others are
				// measured unconstrained so their natural height counts.
				child.measure(ViewGroup.getChildMeasureSpec(0, padding, childLp.width), 
						childLp.height > 0 ? View.MeasureSpec.makeMeasureSpec(childLp.height, View.MeasureSpec.EXACTLY) : 
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				if (i > 0)
				{
					heightSum += additionalHeight;
				}
				heightSum += child.getMeasuredHeight();
				if (heightSum >= maxHeight)
				{
					return maxHeight;
				}
			}
			return heightSum;
		}
		// Without an adapter only the list's vertical padding counts.
		return dropDownList.getListPaddingTop() + dropDownList.getListPaddingBottom();
	}

	public final boolean isShowing()
	{
		return popup.isShowing();
	}

	public final ListView getListView()
	{
		return dropDownList;
	}

	/**
	 * A modal popup is focusable and takes key input. In show(), it also skips the posted show
	 * runnable and refreshes the list only in touch mode.
	 */
	public final void setModal()
	{
		modal = true;
		popup.setFocusable(true);
	}
}
