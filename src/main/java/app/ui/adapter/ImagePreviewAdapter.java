/*
 * Shows each chat message's big image in the single default layout, taking the count and the items
 * from the presenter; the generic argument is BaseViewHolder, so the base class builds plain
 * holders.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import com.app.base.R;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Image;

import app.ui.ChatPresenter;

public final class ImagePreviewAdapter extends BaseViewHolderAdapter<BaseViewHolder> {

    public final ChatPresenter presenter;

    public ImagePreviewAdapter(ChatPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.adapter_item_image_preview;
    }

    @Override
    public int getItemCount() {
        return presenter.getMessageCount();
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        ChatMsgDM msgDM = presenter.getMessage(position);
        // A null message returns early and leaves the row showing whatever image it had before.
        if (msgDM == null || holder == null) {
            return;
        }

        Image image = msgDM.getImage();
        holder.loadImageDefault(R.id.iv_img, image.getBig_url());
    }


}
