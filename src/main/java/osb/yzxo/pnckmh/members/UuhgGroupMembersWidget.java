/*
 * Lets a user pick group members across two tabs, one per sex, and send them a gift in one batch.
 * onCreateContent finds the views and makes the pager adapter. onAfterCreate reads the GroupChat
 * parameter, creates one category fragment per sex value, opens the tab matching the user's sex
 * and sets up the gift view for the group. The widget is each fragment's MemberSelectListener, so
 * selection changes update the select-all button and the count on the gift button. Clicks toggle
 * select-all for the current tab or open the gift view. A successful send hides the panel and
 * closes the screen.
 */
package osb.yzxo.pnckmh.members;

import groupmembers.GroupMembersWidgetPresenter;
import groupmembers.MemberSelectListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;
import com.flyco.tablayout.SlidingTabLayout;
import com.bravatro.giftview.GiftView;

import listener.ClickListener;

import app.gift.presenter.GiftViewHelper;

import app.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.BasePresenter;

import osb.yzxo.pnckmh.R;

/**
 * 类描述: 男神女神
 */
public class UuhgGroupMembersWidget extends BaseWidget implements MemberSelectListener {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Index 0 holds sex "0" and index 1 holds sex "1", matching pager positions, so getCurrentItem
     * indexes straight into this list. It stays null when there is no GroupChat parameter.
     */
    public List<UuhgGroupMembersCategoryFragment> fragments;
    public TabPagerAdapter pagerAdapter;
    public AnsenTextView selectAllView;
    public GroupMembersWidgetPresenter presenter;
    public GiftView giftView;

    public UuhgGroupMembersWidget(Context context) {
        super(context);
    }

    public UuhgGroupMembersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UuhgGroupMembersWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows or hides the gift controls and switches selection mode in both fragments; fragments
     * must already have been built in onAfterCreate.
     */
    public void setGiftVisible(boolean isVisible) {
        setVisibility(R.id.ll_gift, isVisible);
        setVisibility(R.id.view_send_gift, isVisible);
        for (int i = 0; i < fragments.size(); i++) {
            UuhgGroupMembersCategoryFragment fragment = fragments.get(i);
            fragment.setShowSelect(isVisible);
        }
    }

    public GiftView.Callback giftCallback = new GiftView.Callback() {

        @Override
        public void onSendGiftSuccess(Gift gift) {
            giftView.setVisibility(View.GONE);
            showToast("赠送成功");
            // After a successful send the whole widget closes, not just the panel.
            finish();
        }

        @Override
        public void showGiftWithMessage(Gift gift, String giftCode) {
            // this here is the anonymous callback, not the widget, and it is what the helper
            // receives.
            GiftViewHelper.showGiftWithMessage(this, gift, giftCode);
        }

        @Override
        public void clearGifts() {
            GiftViewHelper.clearGifts(this);
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_all_select, clickListener);
        setViewOnClick(R.id.rl_send_gift, clickListener);
        // The page listener keeps the select-all button and the gift count in step with the
        // visible tab.
        viewPager.addOnPageChangeListener(pageChangeListener);
        giftView.setCallback(giftCallback);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each tab keeps its own selection, so switching tabs shows the new tab's all-selected
            // state.
            selectAllView.setSelected(fragments.get(position).isAllSelected());
            updateSelectedCount();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            UuhgGroupMembersCategoryFragment fragment = fragments.get(viewPager.getCurrentItem());
            if (v.getId() == R.id.tv_all_select) {
                fragment.toggleSelectAll();
                // This label always shows the count in parentheses, even "(0)" after deselecting,
                // unlike updateSelectedCount, which drops it at zero.
                setText(R.id.tv_gift, getString(R.string.send_gift) + "(" + fragment.getSelectedCount() + ")");
                selectAllView.setSelected(fragment.isAllSelected());
            } else if (v.getId() == R.id.rl_send_gift) {
                List<String> ids = fragment.getSelectedIds();
                // Joined before the branch, but the string is used only when not all members are
                // selected.
                String idsStr = joinIds(ids); // 只有非全选时需要
                // For all-selected, the target is given by sex and an "all" flag with user id 0
                // instead of an id list.
                if (fragment.isAllSelected()) {
                    giftView.setUserId(0);
                    giftView.setAll(true);
                    giftView.setLeftBottomTip(ids.size() + "个人");
                    giftView.setSex(fragment.getSex());
                } else {
                    // With nothing selected the user gets a toast and the gift view does not open.
                    if (TextUtils.isEmpty(idsStr)) {
                        showToast("请选择送礼物对象");
                        return;
                    }
                    // The sex is cleared so only the id list defines who receives the gift.
                    giftView.setSex("");
                    giftView.setAll(false);
                    giftView.setSelectIds(idsStr);
                }
                // Sets the tip to the selected count for both branches before the gift view
                // refreshes and opens.
                giftView.setLeftBottomTip(fragment.getSelectedCount() + "个人");
                giftView.updateView();
                giftView.show();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupMembersWidgetPresenter(this);
        }
        return presenter;
    }

    /**
     * Joins ids with commas only between items, for example ["12","7","30"] gives "12,7,30" and an
     * empty list gives "".
     */
    public String joinIds(List<String> ids) {
        String str = "";
        for (int i = 0; i < ids.size(); i++) {
            str += ids.get(i) + (i == ids.size() - 1 ? "" : ",");
        }
        return str;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        GroupChat groupChat = (GroupChat) getParam();
        // Without a GroupChat no tabs are built, so fragments stays null.
        if (groupChat == null) {
            return;
        }
        User user = presenter.getUser();
        fragments = new ArrayList<>();
        fragments.add(UuhgGroupMembersCategoryFragment.newInstance(groupChat.getId(), "0")
                .setListener(this));
        fragments.add(UuhgGroupMembersCategoryFragment.newInstance(groupChat.getId(), "1")
                .setListener(this));
        pagerAdapter.addFragment(fragments.get(0), "女神");
        pagerAdapter.addFragment(fragments.get(1), "男神");
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, this keeps both fragments alive, so neither tab's selection is lost
        // when switching.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        // A user sex of 0 keeps the first tab, sex "0". Any other value opens the second tab, for
        // example sex 1 shows sex "1" members. getUser must return a user here.
        if (user.getSex() != 0) {
            viewPager.setCurrentItem(1);
        }
        giftView.initView(mActivity, -1, "groupmember", false);
        // The group id is passed as a string option id and paired with the batch option type
        // below.
        giftView.setOptionId(String.valueOf(groupChat.getId())); //群ID
        giftView.setOptionType("groupmember_batch");
    }

    /**
     * 取消全选状态
     */
    @Override
    public void cancelAllSelect() {
        selectAllView.setSelected(false);
    }

    @Override
    public void updateSelectedCount() {
        UuhgGroupMembersCategoryFragment fragment = fragments.get(viewPager.getCurrentItem());
        // A count of 0 shows the plain label; a count of 3 shows the label followed by "(3)".
        setText(R.id.tv_gift, getString(R.string.send_gift) + (fragment.getSelectedCount() == 0 ? "" : "(" + fragment.getSelectedCount() + ")"));
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_members_pqql);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        selectAllView = findViewById(R.id.tv_all_select);
        giftView = findViewById(R.id.giftview);
    }

    @Override
    public void onDestroy() {
        // Releasing and nulling the gift view lets a repeated onDestroy skip it.
        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
        super.onDestroy();
    }
}
