/*
 * Draws a fast-scroll thumb and a section-label overlay over an EveListView and turns thumb drags
 * into list jumps. The list forwards size changes, scroll callbacks, touches and draw calls to it.
 * onScroll moves the thumb to match the list and re-arms scrollPending, while dragThumb maps the
 * finger's y to a fraction of the track and then, through the adapter's SectionIndexer, to an item
 * position. State goes from hidden to visible or slider active and then to fading (4);
 * ScrollbarFader, posted on the shared handler, runs the fade and returns the state to hidden, and
 * an attached FastScrollerIndex is kept on the current section.
 */
package com.pelrorel.hmusic.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.pelrorel.hmusic.AppCore;

/**
 * Helper class for EveListView which implements fast scrolling: a draggable
 * scroll thumb with a section overlay, optionally driving a
 * FastScrollerIndex.
 */

public final class FastScroller {
	/**
	 * Current visibility state; the value 4 is the fading state that ScrollbarFader drives.
	 */
	private int state;
	EveListView listView;
	private boolean alwaysVisible;
	private ScrollbarFader fadeTask;
	private SectionIndexer sectionIndexer;
	private BaseAdapter adapter;
	private Object[] sections;
	private boolean thumbNeedsLayout;
	private FastScrollerIndex indexer;
	private String currentSectionText;
	private boolean scrollable;
	private int thumbHeight;
	private boolean scrollPending;
	private boolean showSectionText;
	private Drawable trackDrawable;
	private Drawable thumbDrawable;
	private int overlaySize;
	private RectF overlayRect;
	private int headerCount;

	/**
	 * Starts at -1 so the first onScroll with visible items always computes scrollable.
	 */
	private int lastItemCount = -1;
	/**
	 * A list is scrollable when total items divided by visible items is greater than this ratio.
	 */
	private static int MIN_SCROLL_RATIO = 1;
	static final int STATE_HIDDEN = 0;
	private static final int STATE_VISIBLE = 2;
	private static final int STATE_SLIDER_ACTIVE = 3;

	private Paint overlayPaint;
	private Handler handler = new Handler();

	private int thumbWidth;
	private int firstVisiblePosition;
	private int thumbPosition;
	private int viewHeight;
	private int viewWidth;
	/**
	 * Pixels added to the touch y in dragThumb, so the thumb sits slightly lower than the finger.
	 */
	private static final int THUMB_HIT_LENIENCY = 10;

	/**
	 * Any x counts while alwaysVisible; otherwise an index is needed and x must lie within the
	 * index's width plus 20 px from the right edge, e.g. width 480 and index 40 give x > 420.
	 */
	private boolean isInScrollbarArea(float x) {
		return alwaysVisible || (indexer != null && x > (listView.getWidth() - indexer.getMeasuredWidth() - 20));
	}

	public FastScroller(Context context, EveListView listView) {
		this.listView = listView;
		Resources res = context.getResources();
		thumbDrawable = res.getDrawable(AppCore.drawableIdOf("scrollbar_handle_accelerated_anim2"));
		thumbWidth = context.getResources().getDimensionPixelSize(AppCore.dimenId("fastscroll_thumb_width"));
		thumbHeight = context.getResources().getDimensionPixelSize(AppCore.dimenId("fastscroll_thumb_height"));
		thumbNeedsLayout = true;
		trackDrawable = res.getDrawable(AppCore.drawableIdOf("index_p"));
		scrollPending = true;
		// Reads the list's current adapter; when there are sections it sets thumbHeight from the
		// section count, replacing the resource value read above.
		updateAdapter();
		overlaySize = context.getResources().getDimensionPixelSize(AppCore.dimenId("fastscroll_overlay_size"));
		overlayRect = new RectF();
		fadeTask = new ScrollbarFader(this);
		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(true);
		overlayPaint.setTextAlign(Paint.Align.CENTER);
		// Text is half the overlay height; draw lowers the baseline by a quarter of the overlay so
		// the label sits in the middle.
		overlayPaint.setTextSize(overlaySize/2);
		overlayPaint.setColor(res.getColor(android.R.color.white)); 
		overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		state = STATE_HIDDEN;
	}

	private void updateThumbBounds() {
		int w = listView.getWidth();
		thumbDrawable.setBounds(w - thumbWidth, 0, w, thumbHeight);
		// 208 is the full alpha that the fade counts down from.
		thumbDrawable.setAlpha(208);
	}

	private boolean dragThumb(MotionEvent me) {
		int h = listView.getHeight();
		boolean ret = true;

		// The thumb top follows the finger and is clamped to [0, h - thumbHeight], e.g. h 1000,
		// thumb 100, y 50 gives -40, which becomes 0.
		int offset = (int) me.getY() - (thumbHeight) + THUMB_HIT_LENIENCY;
		if (offset < 0) {
			offset = 0;
		} else if (offset + thumbHeight > h) {
			offset = h - thumbHeight;
		}
		int pos = offset;
		RectF r = overlayRect;

		// The overlay box is centered on the finger and kept inside the view height; the track
		// drawable is drawn in that box.
		float y = me.getY();
		int halfSize = overlaySize / 2;
		if (y < halfSize) {
			r.top = 0;
		} else if (y > (viewHeight - halfSize)) {
			r.top = viewHeight - overlaySize;
		} else {
			r.top = y - halfSize;
		}
		r.bottom = r.top + overlaySize;

		if (trackDrawable != null) {
			trackDrawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
			listView.invalidate();
		}

		// Moves under 2 px are ignored so small jitter does not select new items.
		if (Math.abs(thumbPosition - pos) >= 2) {
			thumbPosition = pos;

			// onScroll sets scrollPending again, so at most one jump happens per scroll callback.
			if (scrollPending) {
				float position = ((float) thumbPosition) / (h - thumbHeight);
				int count = listView.getCount();
				int realPos;
				int section;

				scrollPending = false;

				// Within this fraction past a section's start, that section's first item is used
				// exactly; e.g. 40 items give 1/320.
				float fThreshold = (1.0f / count) / 8;
				if (sections != null && sections.length > 1) {
					int nSections = sections.length;
					// E.g. sections starting at items 0, 10, 20, 30 of 40 and position 0.55 give
					// index 2, pSection 20 and nSection 30.
					int sectionIndex = (int) (position * nSections);
					if (sectionIndex >= nSections) {
						sectionIndex = nSections - 1;
					}
					int pSection = sectionIndexer.getPositionForSection(sectionIndex);
					int nextSection = sectionIndex + 1;
					int nSection;
					if (sectionIndex < nSections - 1) {
						nSection = sectionIndexer.getPositionForSection(nextSection);
					} else {
						nSection = count;
					}
					int prevPosition = pSection;
					int prevSection = sectionIndex;
					section = sectionIndex;
					if (nSection == pSection) {
						// Several sections start at the same item: look back for one that starts elsewhere
						for (int i = sectionIndex; i > 0; i--) {
							prevPosition = sectionIndexer.getPositionForSection(i - 1);
							if (prevPosition != pSection) {
								prevSection = i - 1;
								section = i - 1;
								break;
							} else if (i - 1 == 0) {
								section = 0;
								break;
							}
						}
					}
					// Skip following sections that start at the same item as the next one
					for (int i = nextSection + 1; i < nSections && sectionIndexer.getPositionForSection(i) == nSection; i++) {
						nextSection++;
					}
					float fPSectionPosition = ((float) prevSection) / nSections;
					float fNSectionPosition = ((float) nextSection) / nSections;
					if (prevSection == sectionIndex && position - fPSectionPosition < fThreshold) { 
						realPos = prevPosition;
					} else {
						// Interpolates linearly inside the section's span; with the example, (30 -
						// 20) * (0.55 - 0.5) / (0.75 - 0.5) + 20 = 22.
						realPos = (int) ((nSection - prevPosition) * (position - fPSectionPosition) / (fNSectionPosition - fPSectionPosition)) + prevPosition;
					}
					if (realPos > count - 1) {
						realPos = count - 1; 
					}
				} else {
					// A single section (the blank placeholder) means positioning by a plain
					// fraction of the count and showing no label.
					section = -1;
					realPos = (int) (count * position);
				}
				// Positions come from the wrapped adapter, so headerCount is added to reach the
				// list's own positions.
				if (listView instanceof ListView) {
					((ListView) listView).setSelectionFromTop(realPos + headerCount, 0);
				} else {
					listView.setSelection(realPos + headerCount);
				}

				if (section >= 0) {
					currentSectionText = sections[section].toString();
					// A section titled with a single space shows no overlay label.
					showSectionText = (currentSectionText.length() != 1 || currentSectionText.charAt(0) != ' ') && section < sections.length;
					indexer.setCurrentSection(section);
				} else {
					showSectionText = false;
				}
			}
		}
		return ret;
	}

	private void updateAdapter() {
		// Header views are not part of the section indexer's positions, so the wrapped adapter is
		// unwrapped and its header count kept for dragThumb.
		ListAdapter adapterToUse = listView.getAdapter();
		sectionIndexer = null;
		if (adapterToUse instanceof HeaderViewListAdapter) {
			headerCount = ((HeaderViewListAdapter) adapterToUse).getHeadersCount();
			adapterToUse = ((HeaderViewListAdapter) adapterToUse).getWrappedAdapter();
		}
		if (adapterToUse instanceof SectionIndexer) {
			adapter = (BaseAdapter) adapterToUse;
			sectionIndexer = (SectionIndexer) adapterToUse;
			sections = sectionIndexer.getSections();
		} else {
			adapter = (BaseAdapter) adapterToUse;
			// Adapters without sections get one blank section, which dragThumb treats as having no
			// sections.
			sections = new String[] { " " };
		}
		if (indexer != null) {
			indexer.setScroller(this);
			indexer.setSections(sections);
		}
		if (sections != null && sections.length > 0) {
			// The thumb is one section's share of the list height, e.g. 800 px and 26 sections
			// give 30 px.
			thumbHeight = listView.getHeight() / sections.length;
		}
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		// The cases fall through on purpose, and this.state keeps the old value until the last
		// line, so VISIBLE resets the thumb bounds only when it is entered from another state.
		switch (state) {
		case STATE_HIDDEN:
			if (this.indexer != null) {
				FastScrollerIndex.onScrollerHidden();
			}
			// Cancels any pending fade so it cannot restart after hiding.
			handler.removeCallbacks(fadeTask);
			// falls through
		case 4: // fading out
			listView.invalidate();
			break;
		case STATE_VISIBLE:
			if (this.state != STATE_VISIBLE) {
				updateThumbBounds();
			}
			// falls through
		case STATE_SLIDER_ACTIVE:
			// onScrollerActive is called only when a scrollable list enters slider-active with an
			// index attached.
			if (scrollable && state == STATE_SLIDER_ACTIVE && indexer != null) {
				FastScrollerIndex.onScrollerActive();
			}
			// Visible and active states both cancel a pending fade; the next ACTION_UP schedules
			// it again.
			handler.removeCallbacks(fadeTask);
			break;
		default:
			break;
		}
		this.state = state;
	}

	final void onSizeChanged(int w, int h) {
		if(thumbDrawable != null)
			thumbDrawable.setBounds(w - thumbWidth, 0, w, thumbHeight);
		viewHeight = h;
		viewWidth = w;
		RectF r = overlayRect;
		// Overlay starts at 0.618 of the width but never past the right edge, e.g. width 480 and
		// overlay 100 give min(296.6, 380) = 296.6.
		r.left = Math.min(viewWidth * 0.618f, viewWidth - overlaySize);
		r.right = r.left + overlaySize;
		r.top = 0;
		r.bottom = r.left + overlaySize;
	}

	final void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scrollability is recomputed only when the item count changes; e.g. 30 items with 10
		// visible gives 3 > 1, so the list is scrollable.
		if (lastItemCount != totalItemCount && visibleItemCount > 0) {  
			lastItemCount = totalItemCount;
			scrollable = ((float) lastItemCount / visibleItemCount > MIN_SCROLL_RATIO);
		}
		if (!scrollable) {
			if (state != STATE_HIDDEN) {
				setState(STATE_HIDDEN);
			}
			if (this.indexer != null) {
				indexer.setVisibility(View.GONE);
			}
		} else {
			if (this.indexer != null && indexer.getVisibility() == View.GONE) {
				indexer.setVisibility(View.VISIBLE);
			}
			// Skipped while dragging so list scrolling does not move the thumb under the finger;
			// e.g. height 1000, thumb 100, first item 10, 30 total and 10 visible give 900 * 10 /
			// 20 = 450.
			if (totalItemCount - visibleItemCount > 0 && state != STATE_SLIDER_ACTIVE) {
				thumbPosition = ((listView.getHeight() - thumbHeight) * firstVisibleItem) / (totalItemCount - visibleItemCount);
				if (thumbNeedsLayout) {
					updateThumbBounds();
					thumbNeedsLayout = false;
				}
			}
			scrollPending = true;
			// With alwaysVisible set, scrolling does not change the index's current section.
			if (this.indexer != null && sectionIndexer != null && totalItemCount > 0 && !alwaysVisible) {
				int section = sectionIndexer.getSectionForPosition(firstVisibleItem);
				indexer.setCurrentSection(section);
			}
			if (firstVisibleItem != firstVisiblePosition) {
				firstVisiblePosition = firstVisibleItem;
			}
		}
	}

	public final void draw(Canvas canvas) {
		if (state == STATE_HIDDEN) {
			return;
		}
		int viewWidth = listView.getWidth();
		ScrollbarFader fader = fadeTask;
		int alpha = -1;

		int state = this.state;
		// While fading, alpha runs from 208 to 0; below 104 the thumb's alpha is doubled, and the
		// thumb slides right by the same fraction, e.g. alpha 104 leaves half its width showing.
		if (state == 4) {
			alpha = fader.getFadeAlpha();
			if (alpha < 208/2) {
				thumbDrawable.setAlpha(alpha * 2);
			}
			int left = viewWidth - (thumbWidth * alpha) / 208;
			thumbDrawable.setBounds(left, 0, viewWidth, thumbHeight);
			thumbNeedsLayout = true;
		}

		// The label is drawn only while visible or dragging, after a drag has set a section text
		// and the list is scrollable.
		if ((state == STATE_SLIDER_ACTIVE || state == STATE_VISIBLE) && (showSectionText && scrollable)) {
			trackDrawable.draw(canvas);
			Paint p = overlayPaint;
			float descent = p.descent();
			RectF rf = overlayRect;
			canvas.drawText(currentSectionText, (int) (rf.left + rf.right)/2, ((int) (rf.top + rf.bottom)/2) + overlaySize/4 - descent, p);
		}

		// Hides the scroller at alpha 0, otherwise invalidates so the next fade frame is drawn.
		if (state == 4) {
			if (alpha == 0) {
				setState(STATE_HIDDEN);
			} else {
				listView.invalidate();
			}
		}
	}

	public final void setIndexer(FastScrollerIndex indexer) {
		this.indexer = indexer;
		if (indexer != null) {
			updateAdapter();
			// Shows the section of the first visible item at once when the adapter has items.
			if (this.indexer != null && sectionIndexer != null && adapter.getCount() > 0) {
				int section = sectionIndexer.getSectionForPosition(listView.getFirstVisiblePosition());
				this.indexer.setCurrentSection(section);
			}
		}
	}

	public final void setAlwaysVisible(boolean alwaysShow) {
		this.alwaysVisible = alwaysShow;
	}

	final boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		// Only ACTION_DOWN is checked, and only when an index is attached.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { 
			if (indexer != null) {
				float x = ev.getX();
				float y = ev.getY();
				if (isInScrollbarArea(x)) {
					setState(STATE_SLIDER_ACTIVE);
					intercepted = true;
				}
			}
		}
		return intercepted;
	}

	final void hide() {
		setState(STATE_HIDDEN);
	}

	final boolean onTouchEvent(MotionEvent me) {
		boolean handled = false;
		if (state != STATE_HIDDEN) {
			int action = me.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				float x = me.getX();
				float y = me.getY();
				if (isInScrollbarArea(x)) {
					setState(STATE_SLIDER_ACTIVE);

					// Loads the adapter on first use if it was not yet known.
					if (adapter == null && listView != null) {
						updateAdapter();
					}
					if (listView != null) {
						// Keeps parent views from taking over the moves that follow.
						listView.requestDisallowInterceptTouchEvent(true);
						listView.setFastScrollState(1);
					}

					// A cancel event ends the list's own touch handling, such as scrolling or a
					// pressed item, before the drag takes over.
					MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
					listView.onTouchEvent(cancelEvent);
					cancelEvent.recycle();

					handled = dragThumb(me);
				}

			} else if (action == MotionEvent.ACTION_UP) {
				if (state == STATE_SLIDER_ACTIVE) {
					if (listView != null) {
						listView.requestDisallowInterceptTouchEvent(false);
						listView.setFastScrollState(0);
					}
					setState(STATE_VISIBLE);
					// On release the slider returns to visible and the fade starts after 500 ms
					// unless another touch cancels it.
					final Handler handler = this.handler;
					handler.removeCallbacks(fadeTask);
					handler.postDelayed(fadeTask, 500);
					handled = true;
				}
			} else if (action == MotionEvent.ACTION_MOVE) {
				if (state == STATE_SLIDER_ACTIVE) {
					float x = me.getX();
					float y = me.getY();
					// Moves outside the scrollbar band are ignored but keep the slider-active
					// state.
					if (isInScrollbarArea(x)) {
						handled = dragThumb(me);
					}

				}
			}
		}
		return handled;
	}
}
