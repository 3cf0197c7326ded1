/*
 * Binds each user the presenter holds to a grid cell with avatar and nickname, and hands a tapped
 * cell's position to the presenter's view.
 */
package recommendlist;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import c.m.p2pvideo.R;

/**
 * A recommended user in the grid: avatar and name; a tap goes to the view.
 */
public class P2pRecommendAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final P2pRecommendPresenter presenter;

    public P2pRecommendAdapter(P2pRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The grid has exactly as many cells as the presenter's user list.
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_p2p_recommend;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        User user = presenter.getUser(position);
        holder.loadImageDefault(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The click casts the presenter's view to P2pRecommendView, so the presenter must be built
        // with a view of that type or the tap throws a ClassCastException.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((P2pRecommendView) presenter.getView()).onUserClick(position);
            }
        });
    }
}
