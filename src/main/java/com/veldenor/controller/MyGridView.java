/*
 * A GridView that, when its layout height is wrap_content, measures tall enough to show every
 * item.
 */
package com.veldenor.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // With wrap_content height, expand to show all items instead of scrolling
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Measure specs pack the mode into the top two bits, so the largest usable size is
            // Integer.MAX_VALUE shifted right by two; AT_MOST lets the grid take only the height
            // its items need.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
