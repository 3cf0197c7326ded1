/*
 * Lays out one text tab per page title and marks the selected one only by a fixed pink text
 * colour, where Flyco's view draws a sliding indicator and takes its colours and sizes from tl_
 * layout attributes.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Small working replacement for Flyco's SlidingTabLayout (not served here as an AndroidX build): a
 * row of the pager's page titles; tapping one shows its page, and the current one is marked.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's titles.
     */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (getResources().getDisplayMetrics().density * 12);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab);
        }
        onPageSelected(Math.min(currentTab, Math.max(count - 1, 0)));
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    /**
     * Marks the tab with a red dot (num 0) or a number.
     */
    public void showMsg(int position, int num) {
        TextView tab = (TextView) tabs.getChildAt(position);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        // Flyco shows num in its badge, but this stub never draws it: any num above 0 only makes
        // the dot larger.
        int size = (int) (getResources().getDisplayMetrics().density * (num > 0 ? 12 : 6));
        dot.setSize(size, size);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
    }

    /**
     * Moves the tab's mark by the margins, in dp.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        ((TextView) tabs.getChildAt(position)).setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * leftPadding));
    }

    public void hideMsg(int position) {
        ((TextView) tabs.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#FF5A7D") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
