/*
 * Base list adapter that groups items into alphabetical sections for fast scrolling and tracks one
 * expanded row whose option view is shown. It also keeps a set of selected item ids. Sections are
 * built from items, while counts and lookups read displayItems, which starts as the same list.
 * expandItem, collapseItem and animateChildren map positions to visible children, so they need
 * attachListView to have been called first. Subclasses supply the row parts through getContentView
 * and getOptionView.
 */
package com.pelrorel.hmusic.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.pelrorel.hmusic.widget.ActionModeSession;
import com.pelrorel.hmusic.widget.EveListItem;
import com.pelrorel.hmusic.widget.ItemSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SectionListAdapter extends BaseAdapter
        implements Filterable, SectionIndexer, ItemSelectionListener {

    protected boolean actionMode;
    protected ActionModeSession actionSession;
    private boolean animationsEnabled;
    Animation.AnimationListener animationListener;
    /**
     * Items for which isEnabled returns false, matched with equals.
     */
    protected ArrayList disabledItems;
    private Filter filter;
    protected Handler handler;
    protected ArrayList items;
    /**
     * Item count when the sections were last built; getSectionForPosition checks positions against
     * it.
     */
    private int itemCount;
    protected ListView listView;
    protected final HashSet selectedItems;
    private boolean selectionEnabled;
    private boolean noSections;
    private Runnable collapseRunnable;
    private Runnable refreshRunnable;
    private int selectedPosition;
    Runnable pendingAnimation;
    /**
     * Section letters and the positions where they start, kept in step: sectionLabels[k] starts at
     * sectionPositions[k], and the positions strictly increase, which the binary search needs.
     */
    private String[] sectionLabels;
    private Integer[] sectionPositions;
    protected final HashSet pinnedItems;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    List displayItems;
    protected ListStateCallback pendingLoad;
    /**
     * Position of the one expanded row, or -1 when no row is expanded.
     */
    protected int expandedPosition;
    protected LayoutInflater inflater;
    protected Context context;
    Runnable expandRunnable;

    public SectionListAdapter(Context context) {
        this(context, null);
    }

    public SectionListAdapter(Context context, ArrayList arraylist) {
        animationsEnabled = true;
        noSections = true;
        selectionEnabled = true;
        selectedPosition = -1;
        disabledItems = null;
        handler = new Handler();
        refreshRunnable = new SizeCheckRunnable(this);
        collapseRunnable = new ListSizeRunnable(this);
        selectedItems = new HashSet();
        pinnedItems = new HashSet();
        expandedPosition = -1;
        layoutListener = new GlobalLayoutListener(this);
        expandRunnable = new ScrollAdjustRunnable(this);
        animationListener = new AnimationEndListener(this);
        pendingLoad = null;
        items = new ArrayList();
        displayItems = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (arraylist != null) {
            items = arraylist;
            displayItems = arraylist;
            buildSections();
        }
    }

    // Starts the given animation on each visible child from first to last.
    static void animateChildren(SectionListAdapter adapter, int first, int last, int animationId) {
        // first and last are child indexes within the ListView, not adapter positions; indexes
        // with no child are skipped.
        for (; first <= last; first++) {
            View child = adapter.listView.getChildAt(first);
            if (child != null) {
                Animation animation = AnimationUtils.loadAnimation(adapter.context, animationId);
                child.setAnimation(animation);
                animation.start();
            }
        }
    }

    public final void buildSections() {
        // Walks items in order and starts a section wherever the upper-cased first character
        // changes; any first character outside A to Z, including that of empty text (which becomes
        // a space), goes to a # section. For apple, Banana, 1up, bob the labels are A, B, #, B at
        // positions 0, 1, 2, 3, so unsorted items can repeat a letter.
        if (items != null && items.size() > 0) {
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist1 = new ArrayList();

            itemCount = items.size();
            String sectionEnd = null;
            for (int j = 0; j < itemCount; j++) {
                String s = items.get(j).toString();
                if (TextUtils.isEmpty(s)) {
                    s = " ";
                } else {
                    s = s.trim();
                }

                String hit = s.substring(0, 1).toUpperCase();
                // The first item always opens a section, so the first entry of sectionPositions is
                // always 0.
                if (j == 0) {
                    if (hit.compareToIgnoreCase("A") >= 0 && hit.compareToIgnoreCase("Z") <= 0) {
                    } else {
                        hit = "#";
                    }

                    arraylist.add(hit);
                    arraylist1.add(Integer.valueOf(j));
                    sectionEnd = hit;
                } else if (hit.compareToIgnoreCase("A") >= 0 && hit.compareToIgnoreCase("Z") <= 0) {
                    if (!hit.equalsIgnoreCase(sectionEnd)) {
                        arraylist.add(hit);
                        arraylist1.add(Integer.valueOf(j));
                    }

                    sectionEnd =  hit;
                } else if (hit.compareToIgnoreCase("Z") <= 0 && hit.compareToIgnoreCase("A") >= 0
                        || "#".equalsIgnoreCase(sectionEnd)) {

                } else {
                    arraylist.add("#");
                    arraylist1.add(Integer.valueOf(j));
                    sectionEnd = "#";
                }
            }

            sectionLabels = new String[arraylist.size()];
            arraylist.toArray(sectionLabels);
            sectionPositions = new Integer[arraylist1.size()];
            arraylist1.toArray(sectionPositions);
            noSections = false;
        } else {
            noSections = true;
        }
    }

    private boolean isAnimated() {
        // Animations are off below API level 11, whatever disableAnimations has set.
        return Build.VERSION.SDK_INT < 11 ? false : animationsEnabled;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused after that.
        if(filter == null)
            filter = new ListFilter(this);
        return filter;
    }

    @Override
    public Object getItem(int i) {
        if (i < displayItems.size())
            return displayItems.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever the list changes.
        return i;
    }

    public View getContentView(View view) {
        return null;
    }

    public final void expandItem(int i) {
        // Expanding the row that is already expanded does nothing; when isExpandable is false only
        // the position is recorded and no view is touched.
        if (i == expandedPosition)
            return;
        if (!isExpandable()) {
            expandedPosition = i;
            return;
        }

        // Positions become child indexes by subtracting the first visible position net of header
        // rows; with first visible 12 and one header, visibleBegin is 11 and position 14 is child
        // 3.
        int visibleBegin = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int visibleEnd = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        View focus = listView.getChildAt(i - visibleBegin);
        View expandView = getOptionView(focus);
        int oldPosition = expandedPosition;
        expandedPosition = i;
        // expandedPosition has already been updated here, so on this early return the new position
        // stays recorded even though no view changed.
        if (expandView == null) {
            Throwable throwable = new Throwable("expandView == null!");
            throwable.printStackTrace();
            return;
        } else {
            expandView.setVisibility(View.VISIBLE);
        }

        // The old option view is hidden only when that row is a visible child.
        if (oldPosition != -1 && oldPosition >= visibleBegin && oldPosition <= visibleEnd) {
            View oldExpand = getOptionView(listView.getChildAt(oldPosition - visibleBegin));
            oldExpand.setVisibility(View.GONE);
        }

        // With animations on, the work is stored in pendingAnimation instead of being run here;
        // otherwise expandRunnable is posted to the list's message queue.
        if (isAnimated()) {
            pendingAnimation = new ItemAnimationRunnable(this, oldPosition, i, visibleBegin, expandView);
        } else {
            listView.post(expandRunnable);
        }
    }

    public View getOptionView(View view) {
        return null;
    }

    public final int getExpandedPosition() {
        return expandedPosition;
    }

    public final void attachListView(ListView listview) {
        // Must run before any expand, collapse or animation call, all of which use listView; it
        // also attaches layoutListener to the list's global layout events.
        listView = listview;
        listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public final void setItemSelected(EveListItem listItem, boolean selected) {
        // Selection is keyed by the item's getItemId value, so items with equal ids share one
        // selection state.
        if (selected)
            selectedItems.add(listItem.getItemId());
        else
            selectedItems.remove(listItem.getItemId());
        notifyDataSetChanged();
        if (pendingLoad != null) {
            ListStateCallback listCallback = pendingLoad;
            selectedItems.size();
        }
    }

    @Override
    public final void onSelected(ActionModeSession actionsession) {
        // Ends action mode, and drops the held session only if it is the one passed in; the
        // selection is cleared and the list redrawn either way.
        actionMode = false;
        if (actionSession == actionsession)
            actionSession = null;
        Set selected = selectedItems;
        if (selected.size() > 0) {
            selected.clear();
            notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    public final void setItems(ArrayList arraylist) {
        // A null list keeps the current items but still rebuilds the sections and redraws; a new
        // list also clears the selection.
        if (arraylist != null) {
            items = arraylist;
            displayItems = arraylist;
            selectedItems.clear();
            if (pendingLoad != null) {
                // Removing before posting means that calls within 200 ms of each other leave only
                // one refreshRunnable pending.
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 200L);
            }
        }
        buildSections();
        notifyDataSetChanged();
    }

    public final void resetExpandedPosition() {
        expandedPosition = -1;
    }

    public final void collapseItem(int i) {
        // Does nothing when no row is expanded; the argument names the row to close and is not
        // compared with expandedPosition.
        if (expandedPosition != -1) {
            if (isExpandable()) {
                int firstVisible = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                View expandView = listView.getChildAt(i - firstVisible);
                View optionView = getOptionView(expandView);
                optionView.setVisibility(View.GONE);
                if (isAnimated()) {
                    pendingAnimation = new FadeOutRunnable(this, optionView, i, firstVisible);
                }
            }
            // Reset even when isExpandable is false, matching expandItem, which records the
            // position in that case.
            expandedPosition = -1;
        }
    }

    @Override
    public int getPositionForSection(int i) {
        // Returns -1 when there are no sections or the index falls outside them.
        if (noSections || i < 0 || i >= sectionLabels.length)
            return -1;
        else
            return sectionPositions[i].intValue();
    }

    @Override
    public int getSectionForPosition(int i) {
        if (noSections || i < 0 || i >= itemCount)
            return -1;
        // A miss returns -(insertion point)-1, which becomes the insertion point minus one, the
        // section starting before i; with positions 0, 1, 3, position 2 gives -3 and then section
        // 1.
        int j = Arrays.binarySearch(sectionPositions, Integer.valueOf(i));
        if (j < 0)
            j = -j - 2;
        return j;
    }

    @Override
    public Object[] getSections() {
        if (noSections)
            return null;
        else
            return sectionLabels;
    }

    public final void setDisabledItems(ArrayList arraylist) {
        disabledItems = arraylist;
    }

    public final void disableAnimations() {
        animationsEnabled = false;
    }

    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        // Every row is disabled while selectionEnabled is false; otherwise only rows whose item is
        // in disabledItems are.
        if (!selectionEnabled)
            return false;
        if (disabledItems != null) {
            Object obj = getItem(i);
            if (disabledItems.contains(obj))
                return false;
        }
        return super.isEnabled(i);
    }
}
