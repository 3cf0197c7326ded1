/*
 * Shows a banner slider above a tab strip whose pages are feed fragments, with an unread-count
 * badge and a daily guide image over a create button. Tabs come from the presenter: onFirstLoad
 * asks it to load them, and onDynamicListLoaded either builds pages from the returned menu list
 * through reInitFragments, or, when no usable list arrives, adds two local feeds ("/api/feeds" and
 * "/api/feeds/follow") once. followTabIndex records which page holds the follow feed. Page
 * selection, EventBus integer codes and the "show_follow_dynamic_notice" model extra show or clear
 * that tab's dot and scroll its feed to the top. onCreateContent reads the presenter field
 * directly, so getPresenter must have run before it.
 */
package c.m;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ServiceFactory;
import app.ui.BasePresenter;
import app.ui.adapter.TabPagerAdapter2;

import c.m.dynamiclist.CMMDynamicFragment;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.app.util.Util;
import com.daimajia.slider.library.SliderLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.dynamiclist.R;

import slider.BannerItem;
import listener.ClickListener;

import utils.ViewUtils;

import executor.AppExecutors;

import dynamic.DynamicTabPresenter;
import dynamic.DynamicTabView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CMMDynamicTabFragment extends BaseFragment implements DynamicTabView {

    /**
     * Auto cycling is stopped and the reference dropped in onDestroy.
     */
    private SliderLayout sliderLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter2 tabAdapter;

    private ImageView createDynamicButton;

    private ImageView createGuideView;
    private AnsenTextView unreadCountView;
    private View unreadView;
    private DynamicTabPresenter presenter;
    /**
     * Both feed fields are set only on the local fallback path; refreshCurrentTab and event code
     * 28 use them while tabMenus is null.
     */
    private CMMDynamicFragment allFeedFragment;
    private CMMDynamicFragment followFeedFragment;
    /**
     * Set by both setupTabs and onDynamicListLoaded, so the fallback pair of tabs is added at most
     * once.
     */
    private boolean emptyFallbackShown = false;
    /**
     * Stays null until reInitFragments accepts a non-empty list; null is how the other methods
     * tell that the fallback tabs are in use.
     */
    private List<TabMenu> tabMenus;

    /**
     * -1 means no follow page is known; the fallback sets 1, and a server list with the follow URL
     * at position 2 sets 2.
     */
    private int followTabIndex = -1;

    public CMMDynamicTabFragment() {
        // 轮播图点击处理
        new BannerItem.OnItemClickListener() {
            @Override
            public void onItemClick(BannerItem bannerItem) {
                String url = bannerItem.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adSliderClick(bannerItem))
                        return;
                    presenter.getRouter().openUrl(url);
                }
            }
        };
    }

    /**
     * Selecting the follow page selects its tab and hides its dot, clears the notice flag, posts
     * 29 and marks the user as inside the follow feed; selecting any other page clears that mark,
     * so the flag tracks every page change.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == followTabIndex) {
                selectTab(position);
                // 消除红点
                presenter.getModel().putExtra("show_follow_dynamic_notice", false);
                EventBus.getDefault().post(29);
                presenter.getModel().putExtra("is_in_follow_dynamic", true);
            } else {
                presenter.getModel().putExtra("is_in_follow_dynamic", false);
            }
        }
    };

    @Override
    public int getCurrentFragmentIndex() {
        // Returns 0 until the tab strip has been found in onCreateContent.
        return null != tabLayout ? tabLayout.getCurrentTab() : 0;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once on first call; later calls return the same instance.
        if (null == presenter) {
            presenter = new DynamicTabPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // 处理轮播图
        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        // Width is the screen width less 30dp, e.g. a 1080px screen at density 3 gives 1080 - 90 =
        // 990px, with a fixed 100dp height.
        layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30);
        layoutParams.height = DisplayHelper.dp2px(100);
        sliderLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set first so the findViewById calls below can resolve the views.
        setContentView(R.layout.cmm_fragment_tab_dynamic);
        super.onCreateContent(savedInstanceState);
        // 注册 Event
        EventBus.getDefault().register(this);

        sliderLayout = findViewById(R.id.slider);
        tabLayout = findViewById(R.id.stl_main_dynamic_top);
        viewPager = findViewById(R.id.vp_container_main_dynamic);
        createDynamicButton = findViewById(R.id.iv_create_dynamic);
        createGuideView = findViewById(R.id.iv_dynamic_guide);
        unreadView = findViewById(R.id.rl_dynamic_unread);
        unreadCountView = findViewById(R.id.tv_dynamic_unread_count);
        tabAdapter = new TabPagerAdapter2(getChildFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so feeds keep their loaded
        // state when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        tabAdapter.setupWithViewPager(viewPager, tabLayout);
        // 数据埋点
        setNeedStatistical(false);
        // 如果有新消息 设置一下数字
        Integer unreadCount = (Integer) presenter.getModel().getExtra("show_dynamic_notice_count", false);
        // The badge is shown only for a positive count; otherwise it keeps the visibility it has
        // in the layout.
        if (null != unreadCount && unreadCount > 0) {
            unreadCountView.setText(unreadCount.toString());
            unreadCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Both views share one listener, which branches on the clicked view id.
        setViewClickListener(createDynamicButton, clickListener);
        setViewClickListener(unreadView, clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    protected ClickListener clickListener = new ClickListener() {

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_create_dynamic) {
                // The guide is hidden before the create menu opens, so it does not remain on
                // screen when the user returns.
                setVisibility(createGuideView, View.GONE);
                presenter.getNavigation().openCreateDynamicMenu();
            } else if (id == R.id.rl_dynamic_unread) {
                // This fragment also receives code 17 in onEventMainThread, which makes the count
                // badge invisible.
                EventBus.getDefault().post(17);
                presenter.getNavigation().openDynamicNotify();
            }
        }
    };

    @Override
    public void onDestroy() {
        if (null != sliderLayout) {
            sliderLayout.stopAutoCycle();
            sliderLayout = null;
        }
        // Pairs with the registration in onCreateContent; the slider is stopped first so it does
        // not keep cycling after the fragment is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        // Assigned before the base call so the name is in place while that call runs.
        className = "DynamicTabFragment";
        super.onFirstLoad();
        // The result comes back through onDynamicListLoaded.
        presenter.loadTabs();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // 同步子页面的可见性
        if (null != tabAdapter) {
            // Visibility is passed on only to children that are BaseFragment instances and
            // currently added; pages not yet attached are skipped.
            List<Fragment> fragments = tabAdapter.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    if (fragment.isAdded()) {
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        baseFragment.onFragmentVisibleChange(isVisible);
                    }
                }
            }
        }

        // Rechecked each time the fragment becomes visible, so the guide reappears once the stored
        // show time is no longer today.
        if (isVisible) {
            // 展示发布引导
            updateCreateGuide();
        }
    }

    @Subscribe
    public void onEventMainThread(Integer code) {
        if (code == 16) {
            // 收到新消息
            Integer unreadCount = (Integer) presenter.getModel().getExtra("show_dynamic_notice_count", false);
            // Code 16 rereads the count extra: a positive value is shown, anything else hides the
            // badge with GONE, whereas code 17 uses INVISIBLE.
            if (null != unreadCount && unreadCount > 0) {
                unreadCountView.setText(unreadCount.toString());
                unreadCountView.setVisibility(View.VISIBLE);
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        } else if (code == 17) {
            // 隐藏未读红点
            unreadCountView.setVisibility(View.INVISIBLE);
        } else if (code == 28) {
            // Highlights only when another tab is selected, the index fits the menu list, and that
            // entry is still the follow feed. A null menu list means the fallback tabs, whose
            // follow feed is followFeedFragment.
            if ((tabLayout.getCurrentTab() != followTabIndex && followTabIndex != -1) && (null == tabMenus || tabMenus.size() > followTabIndex && "/api/feeds/follow".equals(tabMenus.get(followTabIndex).getUrl()))) {
                // 当前不在关注页时 高亮关注标签
                highlightTab(followTabIndex);
            } else if (tabLayout.getCurrentTab() == followTabIndex && (null == tabMenus || "/api/feeds/follow".equals(tabMenus.get(followTabIndex).getUrl()))) {
                // Reached when the follow page is current: with fallback tabs (tabMenus null) the
                // fragment is followFeedFragment, otherwise it is the menu entry's fragment, and
                // that feed scrolls to its top only if it is attached.
                TabMenu tabMenu = null == tabMenus ? null : tabMenus.get(followTabIndex);
                Fragment fragment = null == tabMenu ? followFeedFragment : tabMenu.getFragment();
                if (fragment == null) {
                    return;
                }
                if (fragment instanceof CMMDynamicFragment && fragment.isAdded()) {
                    CMMDynamicFragment feedFragment = ((CMMDynamicFragment) fragment);
                    feedFragment.scrollToTop();
                }
            }

        }
    }

    @Override
    public void customBus(Object object) {
        if (object instanceof CustomBus) {
            CustomBus customBus = (CustomBus) object;
            // What values 31 and 24 show the create button, plus the guide if it has not been
            // shown today; 32 and 23 hide the button and any visible guide.
            if (customBus.getWhat() == 31 || customBus.getWhat() == 24) {
                ViewUtils.visible(createDynamicButton);
                // The key is the user id joined to a fixed suffix, so each user has a separate
                // timestamp; a value of 0 is treated as never shown.
                long lastShowTime = SPManager.getInstance().getLong(RuntimeData.getInstance().getUserId() + "create_dynamic_guide_time");
                if (lastShowTime == 0 || !Util.isToday(lastShowTime)) {
                    ViewUtils.visible(createGuideView);
                }
            }
            if (customBus.getWhat() == 32 || customBus.getWhat() == 23) {
                ViewUtils.gone(createDynamicButton);
                if (null != createGuideView && createGuideView.isShown()) {
                    ViewUtils.gone(createGuideView);
                }
            }

            // The host activity must be a BaseActivity or this cast throws; the bus object is
            // passed on after the local views are updated.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).customBus(customBus);
            }
        }
    }

    /**
     * Ignores -1 and indexes past the tab count; otherwise shows a dot with number 0 on that tab
     * and shifts it by -5 horizontally.
     */
    private void highlightTab(int index) {
        if (index == -1) {
            return;
        }
        if (tabLayout.getTabCount() > index) {
            tabLayout.showMsg(index, 0);
            tabLayout.setMsgMargin(index, -5.0F, 0.0F);
        }
    }

    /**
     * Nothing here writes the stored time; this only reads it and shows the guide when it is
     * missing or not from today.
     */
    private void updateCreateGuide() {
        long lastShowTime = SPManager.getInstance().getLong(RuntimeData.getInstance().getUserId() + "create_dynamic_guide_time");
        if (lastShowTime == 0 || !Util.isToday(lastShowTime)) {
            setVisibility(createGuideView, View.VISIBLE);
        } else {
            setVisibility(createGuideView, View.GONE);
        }
    }

    /**
     * In fallback mode, tab 0 refreshes the all-feed and any other tab refreshes the follow feed.
     * In menu mode, the fragment of the current menu entry is refreshed if attached, and any
     * exception from the lookup or the cast is caught so the call then does nothing.
     */
    public void refreshCurrentTab() {
        if (null != tabLayout) {
            if (null == tabMenus) {
                // 本地数据
                if (tabLayout.getCurrentTab() == 0 && null != allFeedFragment) {
                    if (allFeedFragment.isAdded()) {
                        allFeedFragment.refresh();
                    }
                } else if (null != followFeedFragment && followFeedFragment.isAdded()) {
                    followFeedFragment.refresh();
                }
            } else {
                // 后台数据
                try {
                    TabMenu currentMenu = tabMenus.get(tabLayout.getCurrentTab());
                    if ("/api/feeds".equals(currentMenu.getUrl())) {
                        CMMDynamicFragment dynamicFragment = (CMMDynamicFragment) currentMenu.getFragment();
                        if (dynamicFragment.isAdded()) {
                            dynamicFragment.refresh();
                        }
                    } else {
                        CMMDynamicFragment dynamicFragment = (CMMDynamicFragment) currentMenu.getFragment();
                        if (dynamicFragment.isAdded()) {
                            dynamicFragment.refresh();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onDynamicListLoaded(DynamicListP dynamicListP) {
        // A non-null result is stored in the user service under "dynamictab" before the tabs are
        // built; a null result falls back to the local tabs only once.
        if (null != dynamicListP) {
            ServiceFactory.getUserService().putExtra("dynamictab", dynamicListP);
            setupTabs(dynamicListP.getTabs());
        } else {
            if (!emptyFallbackShown) {
                setupTabs(null);
                emptyFallbackShown = true;
            }
        }
    }

    private void setupTabs(List<TabMenu> tabMenus) {
        // An empty list is handled the same way as null. The fallback tabs are added once only.
        if (null != tabMenus && tabMenus.size() > 0) {
            // A non-empty list replaces the tabs through reInitFragments, even after the fallback
            // tabs were shown.
            reInitFragments(tabMenus);
        } else if (!emptyFallbackShown) {
            // The flag is set before the fragments are added, so a repeated call cannot add the
            // pair again.
            emptyFallbackShown = true;
            // 默认加载 第一 全部  第二 关注
            allFeedFragment = CMMDynamicFragment.newInstance("/api/feeds");
            tabAdapter.addFragment(allFeedFragment, "全部");
            followFeedFragment = CMMDynamicFragment.newInstance("/api/feeds/follow");
            tabAdapter.addFragment(followFeedFragment, "关注");
            // Matches the order of the two addFragment calls above.
            followTabIndex = 1;
            tabAdapter.notifyDataChanged();
            Boolean needShow = (Boolean) presenter.getModel().getExtra("show_follow_dynamic_notice", false);
            if (null != needShow && needShow) {
                highlightTab(followTabIndex);
            }
        }
        // Runs on every call, including calls that change no tabs.
        updateCreateGuide();
    }

    @Override
    public void reInitFragments(final List<TabMenu> tabMenus) {
        if (!isAdded()) {
            // While the fragment is not attached, the same list is retried on the main thread
            // every 100ms until it is.
            AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    reInitFragments(tabMenus);
                }
            }, 100);
            return;
        }
        // A null or empty list, or a missing adapter, leaves the current tabs as they are.
        if (null == tabMenus || null == tabAdapter || tabMenus.size() == 0) {
            return;
        }
        this.tabMenus = tabMenus;
        for (int i = 0; i < tabMenus.size(); i++) {
            TabMenu tabMenu = tabMenus.get(i);
            // Reuses the fragment the adapter already holds for this menu so existing pages keep
            // their state; only unknown menus get a new feed fragment.
            Fragment f = tabAdapter.getFragment(tabMenu);
            if (null == f) {
                f = new CMMDynamicFragment(tabMenu, this, tabMenu.getTitle());
            }
            if ("/api/feeds/follow".equals(tabMenu.getUrl())) {
                // The last entry with the follow URL wins; followTabIndex is not reset here, so a
                // list without one keeps the earlier value.
                followTabIndex = i;
                // 抽出单独的关注
            }
            tabMenu.setFragment(f);
        }
        tabAdapter.setTabs(tabMenus);
        // The dot is applied after setTabs so it lands on the rebuilt tab strip.
        Boolean needShow = (Boolean) presenter.getModel().getExtra("show_follow_dynamic_notice", false);
        if (null != needShow && needShow) {
            highlightTab(followTabIndex);
        }
    }

    private void selectTab(int index) {
        // Indexes outside the tab count, including -1, are ignored.
        if (tabLayout.getTabCount() > index) {
            tabLayout.setCurrentTab(index);
            tabLayout.hideMsg(index);
        }
    }
}
