package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.TabMenu;
import com.bravatro.assemble.R;

import c.m.CMMDynamicTabFragment;
import c.m.recommend.CMMRecommendFragment;

/**
 * The launcher screen: the page of the tab picked in the row at the bottom, the feed first, then
 * the recommended users.
 */
public class MainActivity extends BaseActivity {
    /**
     * tabIds and pages share indexes: index 0 is the feed and index 1 is the recommended users.
     */
    private final int[] tabIds = {R.id.tv_tab_dynamic, R.id.tv_tab_recommend};
    private final Fragment[] pages = new Fragment[2];

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        pages[0] = new CMMDynamicTabFragment();
        // Only the feed page is added up front. commitNow attaches it before any tab can be
        // clicked.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, pages[0]).commitNow();
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
    }

    /**
     * The recommend page is made the first time its tab is picked.
     */
    private void showTab(int index) {
        // Picking either tab creates the recommend page, because the swap below needs both pages
        // added. It is added hidden so the swap decides what shows.
        if (pages[1] == null) {
            TabMenu recommend = new TabMenu("推荐");
            recommend.setUrl("/api/user_search/recommend");
            pages[1] = CMMRecommendFragment.newInstance(recommend);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, pages[1]).hide(pages[1]).commitNow();
        }
        // 1 - index picks the other page, which only works while there are exactly two tabs.
        getSupportFragmentManager().beginTransaction().hide(pages[1 - index]).show(pages[index]).commitNow();
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(i == index ? 0xFFFF5A7D : 0xFF666666);
        }
    }

    /**
     * Whether the chat list tab is the one shown; the row has no chat list tab yet.
     */
    public boolean isChatTabShowing() {
        return false;
    }
}
