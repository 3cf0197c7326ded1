/*
 * Hosts the share-target picker: a sliding tab strip over a ViewPager whose pages each list
 * possible recipients, plus a top bar that switches between a browse state and a multi-select
 * state. After creation the presenter loads the tab list. onUserListLoaded hands it to bindTabs,
 * which attaches one page fragment per tab and then selects the starting tab. Page changes update
 * the shared currentFragment field. Each top-bar button goes through clickListener to that
 * fragment, and updateTopBar then redraws the bar from the fragment's selected count.
 */
package c.m.m.share.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.m.m.share.recent.RecentContactFragment;
import c.m.m.share.users.SelectUsersFragment;

import com.app.activity.BaseActivity;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import app.ui.adapter.TabPagerAdapter2;
import listener.ClickListener;
import app.ui.BasePresenter;

import shareselect.SharePresenter;
import shareselect.ShareSelectView;

public class ShareSelectActivity extends BaseActivity implements ShareSelectView {

    public SharePresenter presenter;
    public ShareParam shareParam;

    //-------------- fragments  --------------
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter2 tabAdapter;
    public List<TabMenu> tabs;
    /**
     * The page that the top bar and its buttons act on; onPageSelected sets it, or
     * selectInitialTab sets it directly when starting on the first page.
     */
    public Fragment currentFragment;

    @Override
    public void onUserListLoaded(UserListP p) {
        // A null result shows the empty text instead of tabs; the tabs field is kept because
        // onPageSelected maps page indexes back through it.
        if(p!=null){
            tabs=p.getTabs();
            bindTabs(p.getTabs());
        }
        else {
            setVisibility(R.id.tv_empty,View.VISIBLE);
        }
    }

    public void bindTabs(List<TabMenu> tabs) {
        // A null or empty list returns before the adapter is touched, so no page is selected and
        // currentFragment stays null.
        if (tabs == null || tabAdapter == null || tabs.size()==0) return;

        for (TabMenu bean : tabs) {
            // A fragment the adapter already holds for this tab is reused; otherwise a tab without
            // a URL gets the recent-contacts page and one with a URL gets the user-list page, and
            // both receive the same shareParam.
            Fragment fragment = tabAdapter.getFragment(bean);
            if (fragment == null) {
                // 传递 TabMenu 到 SelectUsersFragment
                if(TextUtils.isEmpty(bean.getUrl())) {
                    fragment = new RecentContactFragment(bean,shareParam);
                }else {
                    fragment = new SelectUsersFragment(bean,shareParam);
                }
            }
            bean.setFragment(fragment);
        }
        tabAdapter.setTabs(tabs);
        selectInitialTab(tabs);
    }

    public final void updateTopBar() {
        if (currentFragment == null) {
            MLog.i("share_debug","currentFragment=null");
            return;
        }
        // -1 stays when the page is neither known fragment type. A negative count
        // (SelectUsersFragment returns one while not editing) restores the browse bar with the
        // back arrow; otherwise, for example, 3 selected shows "完成(3)" with a text cancel button.
        int selectedCount = -1;
        if ( currentFragment instanceof SelectUsersFragment) {
            selectedCount = ((SelectUsersFragment) currentFragment).getSelectedCount();
        } else if (currentFragment instanceof RecentContactFragment) {
            selectedCount = ((RecentContactFragment) currentFragment).getSelectedCount();
        }
        if (selectedCount < 0) {
            setRightText("多选", clickListener);
            hiddenLeft();
            setLeftPic(R.mipmap.icon_back_black, clickListener);
        } else {
            setRightText("完成(" + selectedCount + ")", clickListener);
            setLeftText("取消", clickListener);
            hiddenLeftImage();
        }
    }



    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("邀请好友");
        setRightText("多选",clickListener);
        setLeftPic(R.mipmap.icon_back_black,clickListener);
    }
    /**
     * A page calls this when its selection changes; unlike updateTopBar, it takes the count as
     * given and always shows the select-mode bar.
     */
    public void updateSelectedCount(int size) {
        if (currentFragment == null) {
            MLog.i("share_debug","currentFragment=null");
            return;
        }
        setRightText("完成(" + size + ")", clickListener);
        setLeftText("取消", clickListener);
        hiddenLeftImage();
    }

    /**
     * 点击事件处理
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            // The right button means multi-select or done, so the page either enters select mode
            // or submits, and the bar is rebuilt from its new state. The left text cancels select
            // mode, and the left back arrow closes the screen.
            if (id == R.id.btn_top_right) {
                if (currentFragment instanceof SelectUsersFragment) {
                    ((SelectUsersFragment) currentFragment).confirmSelection();
                }
                else if (currentFragment instanceof RecentContactFragment) {
                    ((RecentContactFragment) currentFragment).confirmSelection();
                }
                updateTopBar();
            } else if (id == R.id.btn_top_left) {
                if (currentFragment instanceof SelectUsersFragment) {
                    ((SelectUsersFragment) currentFragment).exitSelectMode();
                }
                else if (currentFragment instanceof RecentContactFragment) {
                    ((RecentContactFragment) currentFragment).exitSelectMode();
                }
                updateTopBar();
            } else if (id == R.id.iv_top_left) {
                ShareSelectActivity.this.finish();
            }
        }
    };



    @Override
    public BasePresenter getPresenter() {
        // Created lazily, so repeated calls return the same presenter.
        if (presenter == null) {
            presenter = new SharePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Reads the presenter field directly, so getPresenter must have run before this point; the
        // loaded tabs arrive in onUserListLoaded.
        presenter.loadData();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_select);
        super.onCreateContent(savedInstanceState);
        // The parameters passed to this screen are cast to ShareParam and handed to each page
        // fragment that bindTabs creates.
        shareParam = (ShareParam) getParam();
        tabLayout = findViewById(R.id.live_sliding_tab_layout);
        viewPager = findViewById(R.id.live_viewpager);
        tabAdapter = new TabPagerAdapter2(getSupportFragmentManager());
        // Keeps up to four pages on each side alive, so switching tabs does not destroy a page and
        // lose its selection.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int index) {
                        MLog.i("share_debug","onPageSelected position " + index );
                        if (tabs == null) return;
                        // An index outside the tab list keeps the previous currentFragment, but
                        // the bar is still refreshed.
                        if (index >= 0 && index < tabs.size()) {
                            currentFragment = tabs.get(index).getFragment();
                        }
                        updateTopBar();
                    }
                });
        tabAdapter.setupWithViewPager(viewPager, tabLayout);
    }

    public final void selectInitialTab(List<TabMenu> tabs) {
        if (tabs == null) return;
        // homeIndex comes from the tab's own index value, not its list position. For example, a
        // selected tab with index 2 makes setCurrentItem(2) fire onPageSelected(2), which sets
        // currentFragment.
        int homeIndex = 0;
        for (TabMenu bean : tabs) {
            if (bean.isIs_select()) {
                homeIndex = bean.getIndex();
                break;
            }
        }
        //如果没有默认选中的,默认取第一个，但是第一次currentFragment没有赋值
        if(homeIndex==0){
            currentFragment = tabs.get(0).getFragment();
        }
        tabLayout.onPageSelected(homeIndex);
        viewPager.setCurrentItem(homeIndex, true); // 平滑跳转至 Tab 所在的位置
    }
}
