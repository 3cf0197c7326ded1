/*
 * Fills the chat input's "more" panel from a list of menu items, each with an icon, a title and a
 * type. getView recycles rows. Each row's tap passes its item's type to the current listener. The
 * listener may be set or replaced at any time, because it is read when the tap happens rather than
 * when the row is bound.
 */
package chatadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.chatinput.R;

import java.util.List;

import moremenu.MoreMenuItem;

/**
 * The entries of the chat input's "more" panel; a tap tells the menu listener the entry's type.
 */
public class MoreMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list as given, not a copy, so changes the caller makes show after the next
     * redraw.
     */
    private final List<MoreMenuItem> items;
    private MenuClickListener menuClickListener;

    public interface MenuClickListener {
        void onMenuClick(String type);
    }

    public MoreMenuAdapter(Context context, List<MoreMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public MenuClickListener getMenuClickListener() {
        return menuClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MoreMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the icon, title and click handler below overwrite its
        // old values.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_more_menu, parent, false);
        final MoreMenuItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still gets the
                // tap, and with none set the tap is ignored.
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(item.getType());
                }
            }
        });
        return view;
    }
}
