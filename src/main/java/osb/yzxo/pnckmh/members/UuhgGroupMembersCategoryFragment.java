/*
 * Shows one page of a group's members, filtered by a sex value, with optional multi-select for
 * sending gifts. newInstance stores the group id and sex in the arguments. onAfterCreate passes
 * them to the presenter and loads the first page, and loadData reloads it on first load and each
 * time the fragment becomes visible. Selection state, the selected ids and the all-selected flag,
 * lives in the presenter. The fragment exposes that state to its parent and forwards the
 * presenter's cancelAllSelect and updateSelectedCount callbacks to the listener.
 */
package osb.yzxo.pnckmh.members;

import groupmembers.GroupMembersAdapter;
import groupmembers.GroupMembersPresenter;
import groupmembers.GroupMembersView;
import groupmembers.MemberSelectListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;

import java.util.List;

import app.ui.BasePresenter;

import osb.yzxo.pnckmh.R;

/**
 * 类描述: 男神女神选择
 */
public class UuhgGroupMembersCategoryFragment extends BaseFragment implements GroupMembersView {

    public RecyclerView recyclerView;
    public GroupMembersAdapter adapter;
    public MemberSelectListener listener;
    public GroupMembersPresenter presenter;

    /**
     * The parent widget passes "0" or "1" as sex; the value is stored as a string and handed to
     * the presenter unchanged.
     */
    public static UuhgGroupMembersCategoryFragment newInstance(int groupId, String sex) {
        Bundle bundle = new Bundle();
        bundle.putInt("group_id", groupId);
        bundle.putString("sex", sex);
        UuhgGroupMembersCategoryFragment fragment = new UuhgGroupMembersCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_members_category_scxn);
        super.onCreateContent(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes the presenter field, so the presenter must already exist when content
        // is created.
        recyclerView.setAdapter(adapter = new GroupMembersAdapter(presenter));
        super.smartRefreshLayout = findViewById(R.id.refreshLayout);
        super.setShowAd(false);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupMembersPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onMembersLoaded(boolean isOverData) {
        // The "last page" state comes from the presenter's data, while isOverData only controls
        // the empty text.
        requestDataFinish(presenter.getMembersListData().isLastPaged());
        setVisibility(R.id.tv_empty, isOverData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments exist only when the fragment was made through newInstance; getInt and
        // getString are called on them without a null check.
        int groupId = arguments.getInt("group_id");
        String sex = arguments.getString("sex");
        // Parameters go to the presenter before the first request so that page uses this group and
        // sex.
        presenter.setParams(groupId, sex);
        presenter.getFirstPage();
    }

    /**
     * Called by the parent when the gift area is shown or hidden; the full redraw adds or removes
     * the selection controls on every row.
     */
    public void setShowSelect(boolean showSelect) {
        adapter.setShowSelect(showSelect);
        adapter.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return presenter.isAllSelected();
    }

    public String getSex() {
        return presenter.getSex();
    }

    public int getSelectedCount() {
        return presenter.getSelectedCount();
    }

    /**
     * When all members are selected, the id list is emptied; otherwise selectAll fills it. The
     * all-selected flag is then inverted and every row redrawn.
     */
    public void toggleSelectAll() {
        if (presenter.isAllSelected()) {
            presenter.getSelectedIds().clear();
        } else {
            presenter.selectAll();
        }
        presenter.setAllSelected(!presenter.isAllSelected());
        adapter.notifyDataSetChanged();
    }

    public List<String> getSelectedIds() {
        return presenter.getSelectedIds();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // The first page is requested from onAfterCreate, here and on every visibility change, so
        // it can be fetched several times.
        loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            loadData();
        }
    }

    public final void loadData() {
        // Creates the presenter if loadData runs before one exists, so the call below does not hit
        // null.
        if (presenter == null) {
            getPresenter();
        }
        presenter.getFirstPage();
    }

    public UuhgGroupMembersCategoryFragment setListener(MemberSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.getFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.getNextPage();
    }

    @Override
    public void cancelAllSelect() {
        // Both callbacks go to the listener without a null check, so setListener must be called
        // before the presenter reports.
        listener.cancelAllSelect();
    }

    @Override
    public void updateSelectedCount() {
        listener.updateSelectedCount();
    }
}
