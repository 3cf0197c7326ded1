/*
 * Binds the cover video examples held by CoverVideoPresenter into list rows. Each row gets a
 * cropped preview image, a title and a click target. The item count is read straight from the
 * presenter's list, so the rows follow whatever fetchExamples last loaded. A tap calls
 * presenter.selectExample, which calls the view's openExample with the same position.
 */
package app.covervideo;

import android.view.View;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

import c.m.covervideo.R;

import com.app.model.protocol.bean.VideoExample;

public class CoverExampleAdapter extends BaseViewHolderAdapter<BaseViewHolder> {

    public CoverVideoPresenter presenter;

    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_examples;
    }

    public CoverExampleAdapter(CoverVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        // The example is looked up by adapter position in the presenter's shared list, so
        // positions here match indices there.
        VideoExample videoExample = presenter.getExample(position);
        holder.loadImageWithCrop(R.id.iv_example, videoExample.getPreview_image_url(), R.mipmap.icon_home_default);
        holder.setText(R.id.tv_example, videoExample.getTitle());
        // The position is final so the anonymous listener can capture the row index it was bound
        // with.
        holder.setClickAndTrack(R.id.fl_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectExample(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts from the same list instance that fetchExamples clears and refills in place.
        return presenter.getExamples().size();
    }

}
