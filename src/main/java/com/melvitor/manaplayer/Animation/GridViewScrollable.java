package com.melvitor.manaplayer.Animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that always measures the full height of its rows, so that the page around it
 * scrolls it with the rest of its content.
 */
public class GridViewScrollable extends GridView {

    public GridViewScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
    }
}
