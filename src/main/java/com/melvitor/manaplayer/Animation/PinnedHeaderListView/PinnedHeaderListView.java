/*
 * Draws the header of the section at the top of the list over the rows, as a view that the list
 * itself never adds or lays out. The list registers itself as its own scroll listener and forwards
 * each event to the listener set from outside. It then works out which section the first visible
 * row is in and, when that section changes, asks the adapter for the header and measures it. It
 * also works out how far the next section's header pushes the pinned one up. dispatchDraw paints
 * that header last, shifted by that offset, and setAdapter clears the cached header so the next
 * scroll rebuilds it.
 */
package com.melvitor.manaplayer.Animation.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the section at the top pinned
 * while the list scrolls; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The outside listener; the overridden setOnScrollListener stores it here instead of
     * registering it, so it only hears events through this class's own callbacks.
     */
    private OnScrollListener mOnScrollListener;
    private SectionedBaseAdapter mAdapter;
    private View mCurrentHeader;
    /**
     * -1 means no header is cached yet, so the next onScroll builds one.
     */
    private int mCurrentSection = -1;
    /**
     * Vertical shift of the pinned header: 0, or negative while the next section's header row
     * pushes it up.
     */
    private int mHeaderOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly, because this class's own setOnScrollListener only stores
        // the listener and would never register this list.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter gives null, and then onScroll clears the header so nothing is pinned.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) mOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // firstVisibleItem counts the list's own header views, so they are subtracted to get the
        // adapter position; with 1 header view and firstVisibleItem 3, first is 2, and while that
        // header view is still on screen first is negative.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (mAdapter == null || mAdapter.getCount() == 0 || first < 0 || getChildCount() == 0) {
            mCurrentHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        if (section != mCurrentSection || mCurrentHeader == null) {
            // Passes the previous header as convertView so the adapter can reuse it.
            mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
            // The header is not a child of the list, so it is measured and laid out here by hand:
            // exactly the content width, any height, placed at the origin; without this its height
            // would be 0 and nothing would draw.
            int width = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            mCurrentHeader.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
            mCurrentSection = section;
        }
        mHeaderOffset = 0;
        // Starts at child 1 because child 0 is the row under the pinned header, and stops at the
        // first section header row after it; the count bound keeps footer positions out.
        for (int i = 1; i < visibleItemCount && first + i < mAdapter.getCount(); i++) {
            if (mAdapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                // With a header 40 high and the next header row's top at 25, the offset is -15, so
                // the pinned header's bottom meets the incoming one; a top of 40 or more leaves it
                // at 0.
                if (top < mCurrentHeader.getHeight()) mHeaderOffset = top - mCurrentHeader.getHeight();
                break;
            }
        }
        // Redraws so dispatchDraw uses the new header and offset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the header lies on top of them.
        super.dispatchDraw(canvas);
        if (mCurrentHeader != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            mCurrentHeader.draw(canvas);
            // Restores the canvas so later drawing is not shifted.
            canvas.restoreToCount(saved);
        }
    }
}
