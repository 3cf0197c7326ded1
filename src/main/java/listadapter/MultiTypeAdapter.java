package listadapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import settings.SettingItem;

/**
 * A settings grid of two types of rows: section titles and tiles, each tile with its icon (the
 * selected one while a switch is on). A tap on a tile goes to the item click listener with the
 * holder, the item, its position and the view.
 */
public class MultiTypeAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private List<SettingItem> items = new ArrayList<>();
    private Function4<? super BaseViewHolder, ? super SettingItem, ? super Integer, ? super View, Unit> onItemClickListener;

    public void setItems(List<SettingItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(Function4<? super BaseViewHolder, ? super SettingItem, ? super Integer, ? super View, Unit> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a section title and 1 is a tile. getItemLayoutId below relies on these same
        // two values.
        return items.get(position).isTitle() ? 0 : 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any type other than 0 gets the tile layout, so the default layout below matches it.
        return viewType == 0 ? R.layout.item_setting_title : R.layout.item_setting;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_setting;
    }

    @Override
    public void bindItem(@NonNull final BaseViewHolder holder, final int position) {
        final SettingItem item = items.get(position);
        // Titles and tiles both have tv_title, so this line runs for every row.
        holder.setText(R.id.tv_title, item.getTitle());
        if (!item.isTitle()) {
            // A selected icon of 0 means there is none, so the plain icon shows even while the
            // switch is on.
            holder.setImageRes(R.id.iv_icon, item.getSelected() && item.getSelectedIcon() != 0 ? item.getSelectedIcon() : item.getIcon());
            // Only tiles get a click listener. Titles use their own view type, so a tile's holder
            // never ends up bound as a title.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position passed on is the one from binding, not read again at the
                        // time of the tap.
                        onItemClickListener.invoke(holder, item, position, v);
                    }
                }
            });
        }
    }
}
