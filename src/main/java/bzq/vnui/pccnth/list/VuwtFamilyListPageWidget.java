/*
 * A screen widget for the family list page, made of a banner carousel, a card for the user's own
 * family and a tabbed pager of family lists. onCreateContent binds the views, getPresenter lazily
 * builds the presenter and image loader, and onAfterCreate requests banners and the tab list. The
 * FamilyView overrides (showBanners, onFamilyListLoaded, showFamilyInfo, showNoFamily) render what
 * those loads return. The family card is hidden on create and on each resume until loadMyFamily
 * delivers data. Pull to refresh reloads the own family, the selected tab and the banners, and
 * requestDataFinish stops the spinner.
 */
package bzq.vnui.pccnth.list;

import app.api.ServiceFactory;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bzq.vnui.pccnth.R;
import bzq.vnui.pccnth.recommend.TwhfFamilyRecommendFragment;

import com.app.activity.BaseWidget;
import com.app.dialog.InputDialog;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TagInfo;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ui.BasePresenter;
import app.ui.ImageLoader;
import app.ui.adapter.TabPagerAdapter2;

import listener.ClickListener;

import java.util.List;

import banner.FamilyBannerAdapter;

import family.FamilyAvatarAdapter;
import family.FamilyPresenter;
import family.FamilyView;

public class VuwtFamilyListPageWidget extends BaseWidget implements FamilyView {

    public Banner banner;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView voiceRoomStatusIcon;
    public TextView familyNameView;
    public TextView announcementView;
    public TextView memberCountView;
    public TextView vitalityView;
    public RecyclerView avatarList;
    public LevelView levelView;
    public LevelView secondLevelView;
    public ConstraintLayout familyRoot;
    public FrameAvatarView avatarView;
    public SVGAImageView tagSvgaView;
    public FamilyPresenter presenter;
    public ImageLoader imageLoader;
    public TabPagerAdapter2 tabPagerAdapter;
    public InputDialog editDialog;
    public TwhfFamilyRecommendFragment recommendFragment;
    public FamilyBannerAdapter bannerAdapter;

    /**
     * One listener serves the four views registered in addViewAction and picks its action by view
     * id.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                showEditDialog();
            } else if (v.getId() == R.id.cl_family_root) {
                // A tap on the card before the presenter holds a family does nothing, so no detail
                // page opens with an empty id.
                if (presenter.getMyFamily() == null) {
                    return;
                }
                presenter.getRouter().openFamilyDetail(String.valueOf(presenter.getMyFamily().getId()));
            }else if(v.getId()==R.id.tv_create_family){
                presenter.createFamily();
            }
        }
    };

    /**
     * The position argument plays no part, and items without a redirect URL are ignored.
     */
    private void onBannerClicked(com.app.model.protocol.bean.Banner item, int position) {
        // The banner is null after onDestroy, so clicks that arrive late are dropped.
        if (banner == null)
            return;
        if (item != null) {
            if (TextUtils.isEmpty(item.getRedirect_url()))
                return;
            presenter.getRouter().openUrl(item.getRedirect_url());
        }
    }

    public VuwtFamilyListPageWidget(Context context) {
        super(context);
    }

    public VuwtFamilyListPageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VuwtFamilyListPageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> banners, String position) {
        // Results that arrive after onDestroy has nulled the banner are ignored.
        if (banner == null)
            return;
        // An empty or null list hides the whole carousel instead of showing an empty one.
        if (banners == null || banners.size() < 1) {
            banner.setVisibility(GONE);
            return;
        }
        banner.setVisibility(VISIBLE);
        // The adapter is built only once. Later calls just swap its data, so the lifecycle
        // observer, indicator and click listener are attached a single time.
        if (bannerAdapter != null) {
            bannerAdapter.updateData(banners);
        } else {
            bannerAdapter = new FamilyBannerAdapter(banners);
            banner.setAdapter(bannerAdapter);
            banner.addBannerLifecycleObserver(getActivity())
                    .setIndicator(new CircleIndicator(getActivity()));
            bannerAdapter.setOnBannerListener((data, pos) -> {
                VuwtFamilyListPageWidget.this.onBannerClicked(data, pos);
            });
        }
    }

    @Override
    public void showNoFamily() {
        setVisibility(familyRoot, GONE);
        // The create button stays hidden whenever the presenter reports families as hidden.
        setVisibility(R.id.tv_create_family,presenter.isFamilyHidden()?GONE:VISIBLE);
    }

    @Override
    public void onFamilyListLoaded(FamilyListP p) {
        // Tabs are built only on the first result, and any later call returns at once. Nothing is
        // built while there is no activity to provide a fragment manager.
        if (tabPagerAdapter != null || mActivity == null)
            return;
        // The list is stored in the user service under "family_list" before the tabs are built,
        // even when p is null.
        ServiceFactory.getUserService().putExtra("family_list", p);
        tabPagerAdapter = new TabPagerAdapter2(mActivity.getSupportFragmentManager());
        tabPagerAdapter.setupWithViewPager(viewPager, tabLayout);
        if (p != null && p.getTabs() != null) {
            List<TabMenu> menus = p.getTabs();
            for (TabMenu menu : p.getTabs()) {
                // A fragment the adapter already holds for this menu is reused, and only missing
                // ones get a new recommend fragment.
                Fragment fragment = tabPagerAdapter.getFragment(menu);
                if (fragment == null)
                    fragment = new TwhfFamilyRecommendFragment(menu);
                menu.setFragment(fragment);
            }
            tabPagerAdapter.setTabs(menus);
        }
    }

    public final void showEditDialog() {
        // The dialog is created lazily and reused, so text typed earlier can remain. Confirm
        // passes the entered text to searchFamily, and cancel does nothing.
        if (editDialog == null) {
            editDialog = new InputDialog(getContext(), new InputDialog.Callback() {
                @Override
                public void onConfirm(String searchKey) {
                    presenter.searchFamily(searchKey);
                }

                @Override
                public void onCancel(String searchKey) {

                }
            });
        }
        editDialog.show();
    }

    @Override
    public void showFamilyInfo(Family family) {
        // A null family or the hidden flag hides both the card and the create button.
        if (family == null||presenter.isFamilyHidden()) {
            setVisibility(familyRoot, GONE);
            setVisibility(R.id.tv_create_family, GONE);
            return;
        }
        setVisibility(R.id.tv_create_family, GONE);
        setVisibility(familyRoot, VISIBLE);
        setText(familyNameView, family.getName());
        setText(announcementView, family.getDescriptions());
        setText(vitalityView, family.getActive_score_text());
        setText(memberCountView, String.valueOf(family.getUser_num()));
        avatarView.setSvgaFrameUrlAt(family.getAvatar_url(), R.mipmap.icon_default_avatar,
                family.getAvatar_frame_url(), false);
        levelView.setLevel(family.getLevel_info());
        secondLevelView.setLevel(family.getLevel_info());
        TagInfo tag = family.getTag();
        // The tags row replaces the level row when there is a tag or an active voice room
        if (tag != null || family.getVoice_room_status() == 1) {
            setVisibility(R.id.ll_family_level, GONE);
            setVisibility(R.id.ll_tags, VISIBLE);
        } else {
            setVisibility(R.id.ll_family_level, VISIBLE);
            setVisibility(R.id.ll_tags, GONE);
        }

        // The tag view is reset first so that a tag from a previous family does not linger when
        // this one has none.
        setVisibility(R.id.svga_tag, GONE);
        if (tag != null) {
            setVisibility(R.id.svga_tag, VISIBLE);
            if (tag.isSvga()) {
                tagSvgaView.playUrl(tag.getTag_url(), null);
            } else {
                // For a static image, the width and height read from the URL are treated as dp. If
                // they cannot be read, the layout size stays as it is.
                Size size = BaseUtil.getImageSizeByUrl(tag.getTag_url());
                if (size != null) {
                    // This cast assumes the tag view sits inside a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagSvgaView
                            .getLayoutParams();
                    layoutParams.width = DisplayHelper.dp2px(size.getWidth());
                    layoutParams.height = DisplayHelper.dp2px(size.getHeight());
                    tagSvgaView.setLayoutParams(layoutParams);
                }
                imageLoader.loadImageDefault(tag.getTag_url(), tagSvgaView);
            }
        }
        // Only status 1 shows the voice room icon, and any other value hides it.
        if (family.getVoice_room_status() == 1) {
            setVisibility(R.id.iv_voice_room_status, VISIBLE);
            imageLoader.loadImageResIdRounded(R.mipmap.iocn_voice_room_status, voiceRoomStatusIcon);
        } else {
            setVisibility(R.id.iv_voice_room_status, GONE);
        }
        // A new layout manager and adapter are built on every call, so the avatar row is rebuilt
        // with each family update.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView
                .HORIZONTAL, false);
        avatarList.setLayoutManager(layoutManager);
        avatarList.setAdapter(new FamilyAvatarAdapter(presenter));
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_create_family, clickListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.cl_family_root, clickListener);
        // The search button gets its icon and click handler only when families are not hidden.
        if (!presenter.isFamilyHidden()) {
            setImageResource(R.id.iv_top_right, R.mipmap.icon_search);
            setViewOnClick(R.id.view_top_right, clickListener);
        }
        // The widget itself handles pull to refresh through onRefresh.
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Other methods use presenter and imageLoader without null checks, so they depend on this
        // lazy setup having run.
        if (presenter == null)
            presenter = new FamilyPresenter(this);
        if (imageLoader == null)
            imageLoader = new ImageLoader(-1);
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setText(R.id.txt_top_center, getString(R.string.family_title));
        // The card stays hidden until showFamilyInfo receives a family.
        setVisibility(familyRoot, GONE);
        // The key "family_activity" is the same one onRefresh uses to reload the banners.
        presenter.loadBanners("family_activity");
        presenter.loadFamilyList();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_list_gkug);
        getParamStr();
        familyRoot = findViewById(R.id.cl_family_root);
        banner = findViewById(R.id.banner);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        avatarView = findViewById(R.id.iv_family_avatar);
        levelView = findViewById(R.id.tv_family_level);
        secondLevelView = findViewById(R.id.tv_family_level1);
        voiceRoomStatusIcon = findViewById(R.id.iv_voice_room_status);
        familyNameView = findViewById(R.id.tv_family_name);
        announcementView = findViewById(R.id.tv_family_announcement);
        memberCountView = findViewById(R.id.tv_person_number);
        vitalityView = findViewById(R.id.tv_vitality_number);
        avatarList = findViewById(R.id.rv_family_avatar);
        tagSvgaView = findViewById(R.id.svga_tag);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull to refresh is on and load more is off, because the page has a single refresh path.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroy() {
        // Nulling the banner makes later showBanners and onBannerClicked calls return early.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        if (tabPagerAdapter != null) {
            tabPagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        // The own family reloads on every pull, but the tab and banner reloads need the tab
        // adapter, which exists only after onFamilyListLoaded.
        presenter.loadMyFamily();
        if (tabPagerAdapter == null || tabLayout == null)
            return;
        // Only the fragment of the selected tab is refreshed, and the other tabs keep their data.
        recommendFragment = (TwhfFamilyRecommendFragment) tabPagerAdapter.getItem(tabLayout.getCurrentTab());
        if (recommendFragment != null)
            recommendFragment.refreshData();
        // Because of the early return above, banners are reloaded only once the tabs exist.
        presenter.loadBanners("family_activity");
    }


    @Override
    public void onResume() {
        super.onResume();
        // The card is hidden again and reloaded on each resume, so changes made on other screens
        // appear on return.
        setVisibility(familyRoot, GONE);
        presenter.loadMyFamily();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the refresh animation after each request finishes, whether it came from a pull or
        // not.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }
}
