/*
 * Holds fragments and their titles in two parallel lists filled by addFragment. For each page it
 * instantiates, it records the FragmentManager tag under the fragment's simple class name, so a
 * tab can later be found by that name.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在{@link #getItemPosition(Object)} 中始终 return POSITION_NONE;
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public Map<String, String> fragmentTags = new HashMap<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null && fragments.size() != 0) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Every page is reported as changed, so notifyDataSetChanged makes the pager re-instantiate
     * all of them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        String name = f.getClass().getSimpleName();
        long itemId = getItemId(position);
        String tag = makeFragmentTag(container.getId(), itemId);
        // Keyed by simple class name, so two tabs of the same fragment class share one entry and
        // the one instantiated last wins.
        fragmentTags.put(name, tag);
        return f;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Follows the tag format that FragmentPagerAdapter uses; with the default getItemId, a
     * container id of 7 and position 2 give android:switcher:7:2.
     */
    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public String getFragmentTag(String tabName) {
        return fragmentTags.get(tabName);
    }

}
