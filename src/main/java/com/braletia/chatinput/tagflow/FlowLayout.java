/*
 * ViewGroup that measures every child against the parent's own specs, then places the children in
 * rows, wrapping when the next child would pass the width left after padding. onMeasure and
 * onLayout apply the same wrap rule, so the rows laid out match the height measured. Each row is
 * as tall as its tallest child, with no spacing between children or rows.
 */
package com.braletia.chatinput.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when one is full.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a child wider than the row on a row of its own, instead of
            // opening an empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // For width 300 with children 200, 150 and 100 wide, all 40 tall, the second child wraps
        // and the third fits beside it, giving 80 plus vertical padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the total height within an AT_MOST or EXACTLY limit, while the width
        // always takes the full size of the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is expressed in the layout's own coordinates, so it matches the width
        // onMeasure compared against.
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
