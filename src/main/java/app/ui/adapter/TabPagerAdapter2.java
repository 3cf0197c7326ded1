/*
 * Keeps the tabs as TabMenu entries, each holding its page fragment and title, and serves them to
 * a ViewPager and a SlidingTabLayout. Callers set or add tabs and then call notifyDataChanged so
 * that the pager and the tab row both redraw. The tab row is refreshed only once
 * setupWithViewPager has run. Only the current page is resumed.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.TabMenu;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen, a page each tab, shown in a pager with its tab row.
 */
public class TabPagerAdapter2 extends FragmentPagerAdapter {
    private final List<TabMenu> tabs = new ArrayList<>();
    private SlidingTabLayout tabLayout;

    public TabPagerAdapter2(FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages beside the current one are started but
        // not resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setupWithViewPager(ViewPager viewPager, SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        viewPager.setAdapter(this);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The page already made for the tab, or null.
     */
    public Fragment getFragment(TabMenu tab) {
        for (TabMenu shown : tabs) {
            // A shown tab whose url or title is null never matches.
            if (shown.getUrl() != null && shown.getUrl().equals(tab.getUrl()) && shown.getTitle() != null && shown.getTitle().equals(tab.getTitle())) {
                return shown.getFragment();
            }
        }
        return null;
    }

    public void setTabs(List<TabMenu> tabs) {
        // The entries are copied into this list, so later changes to the caller's list don't reach
        // the pager.
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataChanged();
    }

    /**
     * Adds a page under the title; notifyDataChanged shows it.
     */
    public void addFragment(Fragment fragment, String title) {
        TabMenu tab = new TabMenu(title);
        tab.setFragment(fragment);
        tabs.add(tab);
    }

    public void notifyDataChanged() {
        // The tab row is refreshed too so its titles follow the list; before setupWithViewPager
        // there is no tab row and only the pager updates.
        notifyDataSetChanged();
        if (tabLayout != null) {
            tabLayout.notifyDataSetChanged();
        }
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (TabMenu tab : tabs) {
            fragments.add(tab.getFragment());
        }
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment stored in the tab, so the pager gets the same instance for a
        // position until the tabs change.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public void release() {
        tabs.clear();
        tabLayout = null;
    }
}
