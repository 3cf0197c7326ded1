/*
 * Binds each user in the presenter's list into a row and remembers every row's greeting animation
 * view. The host can then ask whether any animation is playing, or pause or stop them all
 * together. A tap on the row hands that user to the presenter's RecommendView. A tap on the
 * greeting area asks the presenter to greet that position.
 */
package recommendlist;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;

import java.util.HashSet;
import java.util.Set;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import c.m.recommend.R;

/**
 * A recommended user in the list: avatar, name and a greeting button whose animation plays in
 * the row; a tap on the row goes to the view. The rows' animations can be paused or stopped
 * together.
 */
public class UserAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final RecommendPresenter presenter;
    /**
     * Kept as a set, so a recycled row's view that is bound again is stored only once.
     */
    private final Set<SVGAImageView> accostViews = new HashSet<>();

    public UserAdapter(RecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_recommend_user;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        final User user = presenter.getUser(position);
        holder.loadImageDefault(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
        accostViews.add(holder.findView(R.id.svga_accost));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecommendView) presenter.getView()).onUserClicked(user);
            }
        });
        holder.setClick(R.id.iv_svga_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, not the row's position at tap
                // time.
                presenter.accost(position);
            }
        }, user);
    }

    /**
     * Returns true as soon as one remembered view is animating, and false when there are none.
     */
    public boolean isAnimating() {
        for (SVGAImageView view : accostViews) {
            if (view.isAnimating()) {
                return true;
            }
        }
        return false;
    }

    public void pauseAnimations() {
        for (SVGAImageView view : accostViews) {
            // Passing false leaves the current frame on screen; stopAnimations below passes true
            // to clear it.
            view.stopAnimation(false);
        }
    }

    public void stopAnimations() {
        for (SVGAImageView view : accostViews) {
            view.stopAnimation(true);
        }
    }
}
