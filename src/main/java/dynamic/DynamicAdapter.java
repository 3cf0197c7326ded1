/*
 * Binds each post in the presenter's list into item_dynamic: nickname, text, first picture, and
 * whether the video container and voice label show. The list is read from the presenter on every
 * count and bind, so the adapter keeps no copy and follows the presenter's updates.
 */
package dynamic;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Dynamic;
import com.module.dynamiclist.R;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * A post of the feed: author, text, first picture, the place its video plays in, and its voice.
 */
public class DynamicAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final DynamicListPresenter presenter;

    public DynamicAdapter(DynamicListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getDynamics().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        Dynamic dynamic = presenter.getDynamics().get(position);
        // A post without an author shows an empty name.
        holder.setText(R.id.tv_nickname, dynamic.getUser() == null ? "" : dynamic.getUser().getNickname());
        holder.setTextOrHide(R.id.tv_content, dynamic.getContent());
        // Only the first picture is shown; a null or empty list hides the view.
        boolean hasImage = dynamic.getImages() != null && !dynamic.getImages().isEmpty();
        holder.setVisible(R.id.iv_image, hasImage);
        if (hasImage) {
            holder.loadImageDefault(R.id.iv_image, dynamic.getImages().get(0));
        }
        // Only null hides these views; an empty address still shows them.
        holder.setVisible(R.id.player_container, dynamic.getVideo_url() != null);
        holder.setVisibilityValue(R.id.tv_audio, dynamic.getAudio_url() == null ? View.GONE : View.VISIBLE);
    }
}
