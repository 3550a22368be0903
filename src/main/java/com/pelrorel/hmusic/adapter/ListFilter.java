/*
 * Filters a SectionListAdapter's items by a case-insensitive substring and publishes the result as
 * the adapter's displayItems. When the adapter has headers in disabledItems, each matching item is
 * preceded by the first header sharing its first character, added once. performFiltering runs on
 * Filter's worker thread and publishResults on the UI thread.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ListFilter extends Filter {

    final SectionListAdapter adapter;
    
    ListFilter (SectionListAdapter apt) {
        adapter = apt;
    }
    /**
     * Takes the first header whose first char equals the item's, compared exactly, so case matters
     * here though not in the filter; empty strings are skipped.
     */
    private void addFirstCharMatch (ArrayList target, Object ref) {
        if (ref.toString() == null || ref.toString().length() == 0) {
            return;
        }
        char firstChar = ref.toString().charAt (0);
        Object firstCharMatch = null;
        boolean hit = false;
        for (int i = 0; i < adapter.disabledItems.size(); i++) {
            firstCharMatch = adapter.disabledItems.get (i);
            if (firstCharMatch.toString() == null ||
                firstCharMatch.toString().length() == 0) {
                continue;
            }
            if (firstCharMatch.toString().charAt (0) == firstChar) {
                hit = true;
                break;
            }
        }
        if (firstCharMatch != null && hit && !target.contains (firstCharMatch)) {
            target.add (firstCharMatch);
        }
    }
    @Override
    protected final FilterResults performFiltering (CharSequence filter) {
        FilterResults results = new FilterResults();
        if (filter == null || filter.length() == 0) {
            // A null or empty filter publishes a copy of all items, so later edits to items do not
            // alter it.
            ArrayList list = new ArrayList (adapter.items);
            results.values = list;
            results.count = list.size();
        }
        else {
            String filterString = filter.toString().toLowerCase();
            ArrayList filterItems = adapter.items;
            int count = filterItems.size ();
            ArrayList newItems = new ArrayList (count);
            Object item;
            String itemName;
            for (int i = 0; i < count; i++) {
                item = filterItems.get (i);
                itemName = item.toString().toLowerCase();
                if (itemName.startsWith (filterString) || itemName.contains (filterString)) {
                    if (adapter.disabledItems != null) {
                        // Example: headers A and B, items A, Anna, Amy, filter "a": item A brings
                        // header A, then Anna and Amy follow, giving [A, Anna, Amy].
                        addFirstCharMatch (newItems, item);
                    }
                    // The contains check stops a header that matches the filter itself from being
                    // added twice.
                    if (adapter.disabledItems == null || !newItems.contains (item)) {
                        newItems.add (item);
                    }
                }
            }
            results.values = newItems;
            results.count = newItems.size ();
        }
        return results;
    }

    @Override
    protected final void publishResults (CharSequence constraint, FilterResults results) {
        adapter.displayItems = (List) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged ();
        }
        else {
            adapter.notifyDataSetInvalidated ();
        }
    }
}
