/*
 * Shows a family's blacklist rows straight from the presenter's user list, so the row count and
 * each row's data always match what the presenter has loaded. Taps and long presses are passed
 * back by row position through the presenter's view.
 */
package familyblack;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;
import com.module.family_black.R;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * A user on the family's blacklist: avatar and name; taps go to the view.
 */
public class FamilyBlackAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final FamilyBlackPresenter presenter;

    public FamilyBlackAdapter(Context context, FamilyBlackPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The list is read live from the presenter, so after a page is added the adapter has to be
        // notified before new rows appear.
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_family_black;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        User user = presenter.getUsers().get(position);
        holder.loadImageWithCrop(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.view.onItemLongClick(position);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });
    }
}
