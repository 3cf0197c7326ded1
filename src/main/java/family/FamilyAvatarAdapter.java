/*
 * Shows the avatars of the members of the presenter's family in a row, cropped with a default
 * avatar. Members are read from the presenter at each count and bind.
 */
package family;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import bzq.vnui.pccnth.R;

/**
 * The avatars of the members of the user's family, in a row.
 */
public class FamilyAvatarAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final FamilyPresenter presenter;

    public FamilyAvatarAdapter(FamilyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // getMyFamily must not be null here; a family with no member list counts as empty.
        return presenter.getMyFamily().getMembers() == null ? 0 : presenter.getMyFamily().getMembers().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_family_avatar;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        User member = presenter.getMyFamily().getMembers().get(position);
        holder.loadImageWithCrop(R.id.iv_avatar, member.getAvatar_url(), R.mipmap.icon_default_avatar);
    }
}
