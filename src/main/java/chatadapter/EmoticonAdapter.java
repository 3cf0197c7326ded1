/*
 * Shows the emoticon pictures matched to what is typed and reports a tapped picture to the
 * listener. The keyword is stored alongside the list for callers to read back. Nothing in this
 * adapter filters by it.
 */
package chatadapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.EmoticonImage;
import com.braletia.chatinput.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * The emoticon pictures suggested for what is typed; a tap picks one.
 */
public class EmoticonAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    /**
     * The adapter's own list; setData copies into it rather than keeping the caller's list.
     */
    private final List<EmoticonImage> images = new ArrayList<>();
    private String keyword;
    private EmoticonClickListener emoticonClickListener;

    public interface EmoticonClickListener {
        void onEmoticonClick(EmoticonImage img);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setData(List<EmoticonImage> images) {
        this.images.clear();
        // A null list would throw here; an empty one clears the grid.
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public void setEmoticonClickListener(EmoticonClickListener emoticonClickListener) {
        this.emoticonClickListener = emoticonClickListener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_emoticon_image;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        // The image is captured for the click handler so a tap reports this row's picture.
        final EmoticonImage image = images.get(position);
        holder.loadImage(R.id.iv_emoticon, image.getFile_url());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (emoticonClickListener != null) {
                    emoticonClickListener.onEmoticonClick(image);
                }
            }
        });
    }
}
