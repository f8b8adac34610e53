/*
 * Every section takes its item count plus one positions, the header row first. Position lookups
 * walk the sections from the start on each call, so they cost time in proportion to the number of
 * sections. The final BaseAdapter methods turn a flat position into a section and a row and route
 * the call to the abstract two-argument methods. Header rows get view type 0 and item rows view
 * type 1.
 */
package com.melvitor.manaplayer.Animation.PinnedHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter over sections: each section is one header row followed by its item rows.
 * Subclasses give the sections, their rows and the two kinds of views; this class maps a list
 * position to its section and to its row inside the section (-1 on the header row).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * View types must lie in 0 to getViewTypeCount() - 1, which is 0 and 1 here.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Adds one for each header row; sections of 2 and 3 items give 3 + 4 = 7 positions.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // end is exclusive: with sections of 2 and 3 items, section 0 holds positions 0 to 2
            // and section 1 positions 3 to 6, so position 4 gives section 1.
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        // A position past the last section, or no sections at all, gives section 0.
        return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                // With section 1 starting at 3, position 3 gives -1, its header, and position 4
                // gives 0, its first item.
                return position - start - 1;
            }
            start = end;
        }
        // A position past the last section gives 0, which isSectionHeader reads as an item row.
        return 0;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int row = getPositionInSectionForPosition(position);
        // Header rows hold no item, so they give null.
        return row == -1 ? null : getItem(getSectionForPosition(position), row);
    }

    @Override
    public final long getItemId(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? 0 : getItemId(getSectionForPosition(position), row);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int row = getPositionInSectionForPosition(position);
        // ListView only recycles a view for a position of the same view type, so header views come
        // back only to getSectionHeaderView.
        return row == -1 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, row, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
