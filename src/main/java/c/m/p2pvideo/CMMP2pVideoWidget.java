/*
 * Shows a banner slider above a tab strip and view pager of recommend and nearby fragments, driven
 * by a VideoPresenter that getPresenter creates lazily. onCreateContent binds the views, then
 * onAfterCreate sizes the banner and asks the presenter for its first page; results come back
 * through onUserListLoaded and onBannersLoaded. The pager is built at most once, because setupTabs
 * returns as soon as pagerAdapter exists. A recommend fragment created in bindTabFragments reports
 * each load to recommendListener, which may add a one-time guide overlay to the window's decor
 * view; a click on the overlay's root removes it.
 */
package c.m.p2pvideo;

import app.api.ServiceFactory;

import videohome.VideoPresenter;
import videohome.VideoView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.TabPagerAdapter2;
import app.ui.BasePresenter;

import c.m.nearby.CMMP2pNearbyFragment;
import c.m.recommend.CMMP2pRecommendFragment;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.flyco.tablayout.SlidingTabLayout;

import slider.BaseSliderView;

import java.util.List;

public class CMMP2pVideoWidget extends BaseWidget implements VideoView {

    public SliderLayout bannerSlider;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public TabPagerAdapter2 pagerAdapter;
    public List<TabMenu> tabMenus;//tab对应fragment
    /**
     * Set after the fallback tabs are built for a null list, so further null results do not call
     * setupTabs again.
     */
    public boolean fallbackShown = false;
    public FrameLayout decorView;
    public ViewGroup guideView;
    public ImageView knowImage;
    /**
     * Holds whichever recommend fragment was created last, either by the fallback path or by
     * bindTabFragments.
     */
    public CMMP2pRecommendFragment recommendFragment;


    public VideoPresenter presenter;

    public CMMP2pVideoWidget(Context context) {
        super(context);
    }

    public CMMP2pVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMP2pVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        ViewGroup.LayoutParams bannerLp = bannerSlider.getLayoutParams();
        // The banner spans the screen width less 20dp, with a fixed height of 89dp. At a density
        // where dp2px(20) is 60 px, a 1080 px wide screen gives a 1020 px banner.
        bannerLp.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        bannerLp.height = DisplayHelper.dp2px(89);
        bannerSlider.setLayoutParams(bannerLp);


        // The banner is resized before the first page is requested, so any banners added later are
        // laid out at the final size.
        presenter.initPresenter();
        presenter.loadFirstPage();
    }

    @Override
    public void onCreateContent() {

        loadLayout(R.layout.cmm_p2pvideo_widget);

        bannerSlider = findViewById(R.id.slider);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        // Keeps up to two pages on each side alive, so neither fallback tab is destroyed and
        // recreated when the user swipes between them.
        viewPager.setOffscreenPageLimit(2);

    }


    @Override
    public BasePresenter getPresenter() {
        // The presenter field is assigned only here, so the methods that dereference presenter
        // depend on getPresenter having run first.
        if (null == presenter) {
            presenter = new VideoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onUserListLoaded(UserListP p) {
        // A null result builds the two fallback tabs once. If an earlier load already built the
        // pager, setupTabs returns at once anyway.
        if (null == p) {
            if (!fallbackShown) {
                setupTabs(null);
                fallbackShown = true;
            }
            return;
        }
        // Stores the loaded list in the user service under the "p2pvideo" key before building tabs
        // from it.
        ServiceFactory.getUserService().putExtra("p2pvideo", p);
        // This has no effect when the pager already exists, including when an earlier null result
        // built the fallback tabs.
        setupTabs(p.getTabs());
    }

    @Override
    public void onBannersLoaded(List<Banner> list) {
        if(bannerSlider == null) {
            return;
        }
        // Old sliders are cleared on every call, so a repeated load replaces the banners instead
        // of appending to them.
        bannerSlider.removeAllSliders();
        if (null != list && list.size() > 0) {
            bannerSlider.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                BaseSliderView sliderView = new DiscoverySliderView(getActivity());
                sliderView
                        .image(list.get(i).getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setOnSliderClickListener(bannerClickListener);
                // The position and redirect URL are stored on each slider so that
                // bannerClickListener can read the URL back on click.
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(list.get(i).getRedirect_url());

                bannerSlider.addSlider(sliderView);
            }
        } else {
            bannerSlider.setVisibility(View.GONE);
        }
        // A single banner does not auto-cycle, and its page indicator is hidden.
        if (null != list && list.size() == 1) {
            bannerSlider.stopAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    /**
     * Builds the pager only once. A non-empty list is bound through bindTabFragments, and the tab
     * strip is hidden when there is a single tab. A null or empty list falls back to one recommend
     * fragment and one nearby fragment. That fallback recommend fragment gets no load listener, so
     * it never triggers the guide.
     */
    public void setupTabs(List<TabMenu> tabMenus) {
        if (pagerAdapter != null) {
            return;
        }
        // The adapter uses the activity's fragment manager.
        pagerAdapter = new TabPagerAdapter2(getActivity().getSupportFragmentManager());
        pagerAdapter.setupWithViewPager(viewPager, tabLayout);
        if (null != tabMenus && tabMenus.size() > 0) {
            bindTabFragments(tabMenus);
            if (tabMenus.size() == 1) {
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.GONE);
                }
            } else {
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            recommendFragment = new CMMP2pRecommendFragment();
            pagerAdapter.addFragment(recommendFragment, "推荐");
            CMMP2pNearbyFragment nearbyFragment = new CMMP2pNearbyFragment();
            pagerAdapter.addFragment(nearbyFragment, getString(R.string.nearby_person));
            // Only the fallback path calls notifyDataChanged; the tab path hands its tabs over
            // through setTabs instead.
            pagerAdapter.notifyDataChanged();
        }
    }

    /**
     * Returns early when pagerAdapter is null, so it only works after setupTabs has created the
     * adapter. Only tabs with style "recommend" or "near" get a fragment assigned. An existing
     * fragment from the adapter is reused, and only a newly created recommend fragment is wired to
     * recommendListener.
     */
    public void bindTabFragments(List<TabMenu> tabMenus) {
        if (null == tabMenus || null == pagerAdapter || tabMenus.size() == 0) {
            return;
        }
        this.tabMenus = tabMenus;
        for (TabMenu tab : tabMenus) {
            if ("recommend".equals(tab.getStyle())) {
                Fragment fragment = pagerAdapter.getFragment(tab);
                if (null == fragment) {
                    fragment = CMMP2pRecommendFragment.newInstance(tab);
                    recommendFragment = ((CMMP2pRecommendFragment) fragment);
                    recommendFragment.setLoadListener(recommendListener);
                }
                tab.setFragment(fragment);
            } else if ("near".equals(tab.getStyle())) {
                Fragment fragment = pagerAdapter.getFragment(tab);
                if (null == fragment) {
                    fragment = CMMP2pNearbyFragment.newInstance(tab);
                }
                tab.setFragment(fragment);
            }
        }
        pagerAdapter.setTabs(tabMenus);
    }

    @Override
    public void onDestroy() {
        // The slider is destroyed and the field set to null, so a banner load that arrives after
        // destroy stops at the null check in onBannersLoaded.
        if (null != bannerSlider) {
            bannerSlider.destroy();
            bannerSlider = null;
        }
        super.onDestroy();
    }

    /**
     * Picks the guide layout from the user's isMan flag and adds it to the window's decor view,
     * which is cast to FrameLayout. layoutGuideView then positions it, so guideView and decorView
     * are set before removeGuideView can run.
     */
    public final void addGuideView() {
        decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        if (null != decorView) {
            guideView = (ViewGroup) LayoutInflater.from(getContext()).inflate(presenter.getUser().isMan() ? R.layout.cmm_layout_video_call_guide : R.layout.cmm_layout_video_goddess_guide, null);
            decorView.addView(guideView);
            layoutGuideView();
        }
    }

    public final void layoutGuideView() {
        // For the isMan layout, the "know" image's top margin is the pager top plus the status bar
        // height plus half of (screen width − 30dp), minus 38dp. For example, with a pager top of
        // 400, a status bar of 75, a width of 1080, dp2px(30) = 90 and dp2px(38) = 114: space is
        // 495 and the margin is 856. The other layout is only padded below the status bar.
        if (presenter.getUser().isMan()) {
            knowImage = guideView.findViewById(R.id.iv_video_call_know);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) knowImage.getLayoutParams();
            int space = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 2;
            MLog.d("marlow", "viewpager.getTop():" + viewPager.getTop());
            layoutParams.topMargin = viewPager.getTop() + DisplayHelper.getStatusBarHeight(getContext()) + space - DisplayHelper.dp2px(38);
            knowImage.setLayoutParams(layoutParams);
        } else {
            RelativeLayout relativeLayout = guideView.findViewById(R.id.rl_video_goddess_guide);
            relativeLayout.setPadding(0, DisplayHelper.getStatusBarHeight(getContext()), 0, 0);
        }
        guideView.setOnClickListener(guideClickListener);
    }

    public View.OnClickListener guideClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener sits on the guide's root, so it only acts when the root's id is one of
            // the two guide layout ids.
            if (v.getId() == R.id.rl_video_goddess_guide || v.getId() == R.id.rl_video_call_guide) {
                guideView.setVisibility(View.GONE);
                removeGuideView();
            }
        }
    };

    public void removeGuideView() {
        // Relies on decorView and guideView having been set by addGuideView.
        decorView.removeView(guideView);
    }


    /**
     * Always returns false here; because the method is public and not final, a subclass can
     * override it to veto a banner click.
     */
    public boolean shouldIgnoreBannerClick(BaseSliderView slider) {
        return false;
    }


    /**
     * Callback that a recommend fragment fires after each data load, successful or not.
     */
    public interface RecommendLoadListener {
        void onLoaded();
    }

    /**
     * Ignores sliders with an empty redirect URL, then consults shouldIgnoreBannerClick, and only
     * then lets the router open the URL.
     */
    public BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String url = slider.getRedirectUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (shouldIgnoreBannerClick(slider)) {
                return;
            }
            presenter.getRouter().openUrl(url);
        }
    };

    /**
     * Runs after every recommend load. The guide flag is set before the view is added, so later
     * loads for which isGuideShown reports true skip the guide.
     */
    public RecommendLoadListener recommendListener = new RecommendLoadListener() {
        @Override
        public void onLoaded() {
            // show the guide once, unless the video goddess status is already 1
            if(!presenter.isGuideShown() &&
                    presenter.getUser().getVideo_goddess_status()!= 1){
                presenter.setGuideShown(true);
                addGuideView();

            }
        }
    };

}
