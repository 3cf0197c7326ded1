/*
 * Lists the members the presenter holds, each with name and avatar. While picking is on, each row
 * shows a check whose state comes from the presenter's picked ids, and a tap toggles the member
 * there and redraws. setShowSelect only stores the flag, so the list has to be rebound before a
 * change shows.
 */
package groupmembers;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import osb.yzxo.pnckmh.R;

/**
 * The members of a tab; while picking is shown, each shows whether it is picked and a tap picks
 * it or drops it.
 */
public class GroupMembersAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final GroupMembersPresenter presenter;
    private boolean showSelect;

    public GroupMembersAdapter(GroupMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    @Override
    public int getItemCount() {
        return presenter.getMembers().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_group_member;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        final User member = presenter.getMembers().get(position);
        holder.setText(R.id.tv_name, member.getNickname())
                .setVisible(R.id.iv_select, showSelect)
                .setSelected(R.id.iv_select, presenter.isSelected(member));
        holder.loadImageDefault(R.id.iv_avatar, member.getAvatar_url());
        // With picking off, the listener is set to null, so a recycled row keeps no listener from
        // a bind with picking on.
        holder.itemView.setOnClickListener(showSelect ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggle(member);
                // Redraws every row so the tapped row's check shows its new state.
                notifyDataSetChanged();
            }
        } : null);
    }
}
