/*
 * Binds family members into list rows, reading the member list and router from the shared
 * FamilyPresenter instead of keeping its own copy. Each row shows the member's avatar, nickname
 * and role label. A tap on the row or on its avatar opens that member's profile, looked up by the
 * row's position.
 */
package app.family.ui;

import android.view.View;

import bzq.vnui.pccnth.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;

import app.ui.ImageLoader;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

import listener.ClickListener;

/**
 * 家族成员展示
 */
public class FamilyMemberAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    public FamilyPresenter presenter;

    public FamilyMemberAdapter(FamilyPresenter presenter) {
        this.presenter = presenter;
        new ImageLoader(-1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_family_detail_member_ezvd;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Rows read straight from the presenter's list, so the adapter shows whatever loadFamily
        // last put there; a null entry skips binding for that row.
        User user = presenter.getMember(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithCrop(R.id.iv_member_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_member_name, user.getNickname());
        AnsenTextView tvFamilyRole = holder.findView(R.id.tv_family_role);
        holder.setVisibleOrInvisible(R.id.tv_family_role, user.isManager());
        // setSelectedState gets whether the member is the patriarch, while the role label itself is shown only
        // for managers.
        tvFamilyRole.setSelectedState(user.isPatriarch(), true);
        holder.setText(R.id.tv_family_role, user.getRole_text());
        holder.setClick(R.id.iv_avatar, memberClickListener, position);
        holder.setOnItemClick(memberClickListener, position);
    }

    @Override
    public int getItemCount() {
        // At most five rows are shown: eight members give 5, three give 3.
        return presenter.getMembers().size() <= 5 ? presenter.getMembers().size() : 5;
    }

    public ClickListener memberClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position comes from the tag set by setClick or setOnItemClick in bindItem, keyed
            // by the clicked view's own id.
            int position = (int) v.getTag(v.getId());
            // The member is looked up again at click time, so the position must still fall inside
            // the presenter's current member list.
            presenter.getRouter().openUserDetailById(presenter.getMember(position).getId());
        }
    };

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
