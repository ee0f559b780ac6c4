/*
 * A ListView that always measures at full content height, so inside a scrolling parent it shows
 * every row instead of scrolling itself.
 */
package com.veldenor.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {


    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure at full height so every row is shown without scrolling
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured height is written back into the layout params so the parent lays the list
        // out at that height; the params object must already be set.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();


    }

}
