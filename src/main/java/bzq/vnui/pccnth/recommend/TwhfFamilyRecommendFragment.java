/*
 * Shows one tab of families as a list that pages through the server. The first load and
 * refreshData start from the beginning, and each load-more passes the last page received as the
 * cursor. Results go into the families list that the adapter reads, and a tap opens the family
 * through the router.
 */
package bzq.vnui.pccnth.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.ServiceLocator;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import bzq.vnui.pccnth.R;

/**
 * A tab of the family list page: the families of the tab's kind, page by page; a tap shows the
 * family, from where it is entered.
 */
public class TwhfFamilyRecommendFragment extends BaseFragment {
    /**
     * The tab's code is sent with each request to choose the families.
     */
    private final TabMenu menu;
    private final List<Family> families = new ArrayList<>();
    /**
     * The last page that arrived; it is the cursor for load-more and stays null until a request
     * succeeds.
     */
    private FamilyListP page;
    private RecyclerView recyclerView;

    public TwhfFamilyRecommendFragment(TabMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_family_recommend);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down is off, so a fresh first page comes only from onFirstLoad or refreshData.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new BaseViewHolderAdapter<BaseViewHolder>() {
            @Override
            public int getItemCount() {
                return families.size();
            }

            @Override
            public int getDefaultLayoutId() {
                return R.layout.item_family_recommend;
            }

            @Override
            public void bindItem(@NonNull BaseViewHolder holder, int position) {
                // The family is captured as final, so the click opens the one bound here even
                // after the holder is reused.
                final Family family = families.get(position);
                holder.loadImageWithCrop(R.id.iv_avatar, family.getAvatar_url(), R.mipmap.icon_default_avatar);
                holder.setText(R.id.tv_name, family.getName());
                holder.setText(R.id.tv_notice, family.getNotice());
                holder.setOnItemClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getFunctionRouter().showFamilyInfo(family);
                    }
                }, family);
            }
        });
    }

    @Override
    public void onFirstLoad() {
        refreshData();
    }

    public void refreshData() {
        load(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        load(page);
    }

    private void load(final FamilyListP cursor) {
        ServiceLocator.getFamilyApi().loadFamilyList(menu.getCode(), "", cursor, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP p) {
                // A failed or error answer leaves both the list and the cursor as they were.
                if (p != null && p.isErrorNone()) {
                    page = p;
                    // A null cursor marks a first page, so the old rows are cleared before adding;
                    // later pages append.
                    if (cursor == null) {
                        families.clear();
                    }
                    if (p.getFamilies() != null) {
                        families.addAll(p.getFamilies());
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // Runs on failure too. No further pages are offered when no page has ever arrived
                // or the latest one is the last.
                requestDataFinish(page == null || page.isLastPaged());
            }
        });
    }
}
