/*
 * Lists the picked media and, while fewer than the presenter's image limit are picked, one
 * trailing add cell; taps go to the page with the cell's position.
 */
package publish;

import android.view.View;

import androidx.annotation.NonNull;

import com.module.dynamiclist.R;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * The media picked for a new post, then a cell that adds more while there is room.
 */
public class MediaAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final CreateDynamicPresenter presenter;

    public MediaAdapter(CreateDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        int count = presenter.getMediaList().size();
        // E.g. 3 picked under a limit of 9 gives 4 cells, the last being the add cell; at 9 picked
        // no add cell shows.
        return count < presenter.getMaxImageCount() ? count + 1 : count;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_media;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        // Positions past the media list get the add icon instead of a path.
        if (position < presenter.getMediaList().size()) {
            holder.loadImageDefault(R.id.iv_media, presenter.getMedia(position).getPath());
        } else {
            holder.setImageRes(R.id.iv_media, R.mipmap.icon_add_media);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.onMediaItemClick(position);
            }
        });
    }
}
