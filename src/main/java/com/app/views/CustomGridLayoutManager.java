/*
 * Grid layout manager whose smooth scrolls bring the target item to the centre and move at a fixed
 * speed taken from speedFactor. Before each smooth scroll the factor may be cut tenfold. The new
 * scroller copies it when constructed, and the manager then restores the default. Exceptions
 * thrown by the base layout pass are swallowed.
 */
package com.app.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {


    /**
     * The scroller returns this value unchanged as milliseconds per pixel, so the default 0.001
     * gives 1 ms for 1000 pixels.
     */
    public float speedFactor = .001f;

    public static float getSpeedFactor(CustomGridLayoutManager manager) {
        return manager.speedFactor;
    }

    public void slowDownIfFar(){
        int lastVisible = findLastVisibleItemPosition();
        // Triggers only past position 40: for example, 41 turns 0.001 into 0.0001. With no visible
        // items the position is -1 and nothing changes.
        if (lastVisible > 40){
            speedFactor = (float) (speedFactor/10.0);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout is caught and dropped, so that layout pass ends early
        // without propagating.
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){

        }
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        slowDownIfFar();
        // Must come after slowDownIfFar, because the scroller's factor field reads speedFactor
        // when it is constructed.
        RecyclerView.SmoothScroller gridScroller = new GridSmoothScroller(recyclerView.getContext());
        gridScroller.setTargetPosition(position);
        startSmoothScroll(gridScroller);
        //reset
        speedFactor = .001f;

    }

    public class GridSmoothScroller extends LinearSmoothScroller {
        private final float factor = getSpeedFactor(CustomGridLayoutManager.this);

        public GridSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * 强制指定滚到中间位置，计算出target View 滚到中间位置所需要移动的距离
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Centre-to-centre offset. For example, box 0..1000 and view 1200..1400 give 500 -
            // 1300 = -800.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }


        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The manager's factor as it was when this scroller was made, since the scroller reads
            // its speed only once the scroll runs, after the manager has restored the default.
            return factor;
        }


        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

}
