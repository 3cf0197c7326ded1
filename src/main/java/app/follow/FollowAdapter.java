/*
 * Binds FollowPresenter's user list into rows. The item count comes from the presenter's list, and
 * each row shows a user's avatar, nickname and monologue and opens that user's detail when tapped.
 */
package app.follow;

import android.view.View;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

import cm.a.relation.ship.R;

import com.app.model.protocol.bean.User;

public class FollowAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    public FollowPresenter presenter;

    public FollowAdapter(FollowPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_rg_a_follow;
    }

    @Override
    public int getItemCount() {
        // Reads the list live from the presenter, so the count reflects users appended by its
        // callback.
        return presenter.getUserList().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        final User user = presenter.getUser(position);
        // getUser returns null for an out-of-range position, so the row is left unbound instead of
        // throwing.
        if (user == null) return;
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), -1);
        holder.setText(R.id.tv_nick_name, user.getNickname());
        holder.setText(R.id.tv_descriptions, user.getMonologue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row opens that user.
                presenter.getRouter().openUserDetailById(user.getId());
            }
        });
    }
}
