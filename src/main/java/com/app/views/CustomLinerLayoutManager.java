/*
 * Linear layout manager with the same scrolling as the grid version: the target item is centred,
 * and the speed per pixel is a fixed factor captured when each scroller is built. The factor
 * shrinks tenfold when the last visible position is beyond 40, and it is restored after the scroll
 * starts. Unlike the grid version, this one does not catch layout exceptions.
 */
package com.app.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinerLayoutManager extends LinearLayoutManager {


    /**
     * The inner scroller reads this only through getSpeedFactor, at construction. Changing it
     * after a scroll starts does not affect that scroll.
     */
    public float speedFactor = .001f;

    public static float getSpeedFactor(CustomLinerLayoutManager manager) {
        return manager.speedFactor;
    }

    public void slowDownIfFar(){

        int lastVisible = findLastVisibleItemPosition();
        // The division applies to a single smoothScrollToPosition call, because that method resets
        // the value to 0.001 each time.
        if (lastVisible > 40){
            speedFactor = (float) (speedFactor/10.0);
        }

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        slowDownIfFar();
        RecyclerView.SmoothScroller linerScroller = new LinerSmoothScroller(recyclerView.getContext());
        linerScroller.setTargetPosition(position);
        startSmoothScroll(linerScroller);
        // Restores the default once the scroller has been started; the scroller keeps the factor it
        // was made with.
        speedFactor = .001f;

    }

    public CustomLinerLayoutManager(Context context) {
        super(context);
    }

    public CustomLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public class LinerSmoothScroller extends LinearSmoothScroller {
        private final float factor = getSpeedFactor(CustomLinerLayoutManager.this);

        public LinerSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return CustomLinerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * 强制指定滚到中间位置，计算出target View 滚到中间位置所需要移动的距离
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // The result depends only on the two centres, so the target is centred whatever snap
            // preference is passed. For example, box 0..600 and view 100..200 give 300 - 150 =
            // 150.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }


        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, the same on every screen density because displayMetrics
            // plays no part.
            return factor;
        }



        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
