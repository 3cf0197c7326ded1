package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

import slider.BaseSliderView;

/**
 * Small working replacement for the daimajia slider's layout (the served build is on the old
 * support library): shows one page at a time and, once it has pages, turns to the next every four
 * seconds while it cycles, with a dot for each page unless they are hidden.
 */
public class SliderLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final LinearLayout dots;
    private int current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show(sliders.isEmpty() ? 0 : (current + 1) % sliders.size());
            handler.postDelayed(this, 4000);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        TextView dot = new TextView(getContext());
        dot.setText("•");
        dots.addView(dot);
        show(current);
        startAutoCycle();
    }

    public void removeAllSliders() {
        sliders.clear();
        dots.removeAllViews();
        removeAllViews();
        addView(dots);
        current = 0;
    }

    /**
     * Pages are swapped as plain child views here, with no swiping or page transition, unlike the
     * daimajia SliderLayout, which holds its pages in a ViewPager.
     */
    private void show(int position) {
        if (sliders.isEmpty()) {
            return;
        }
        removeView(sliders.get(current).getView());
        current = position;
        addView(sliders.get(current).getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startAutoCycle() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, 4000);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(turn);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        dots.setVisibility(visibility == PagerIndicator.IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    public void destroy() {
        stopAutoCycle();
        removeAllSliders();
    }
}
