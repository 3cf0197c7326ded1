/*
 * Lists room modes in a RecyclerView, each item a vertical LinearLayout built in code with a
 * picture of fixed height over a name. setData replaces the whole list and the tab string, then
 * redraws everything. Binding finds the picture and name by child position and wires the taps to
 * the OnModeClickListener. Only when tab is "available" does the name take its own tap, which
 * reports onModeChoose instead of the item's onModeSelected.
 */
package com.module.voiceroom.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.RoomMode;

import java.util.ArrayList;
import java.util.List;

import app.ui.ImageLoader;

/**
 * The backgrounds of a voice room: tapping one picks it, a long press previews it, and in the tab
 * of the ones available its name offers the choice among them.
 */
public class VoiceRoomModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnModeClickListener {
        void onModeSelected(RoomMode mode);

        void onModePreview(RoomMode mode);

        void onModeChoose(RoomMode mode);
    }

    private final Context context;
    private final ImageLoader imageLoader = new ImageLoader();
    private final List<RoomMode> modes = new ArrayList<>();
    /**
     * Read at bind time, so after a setData with another tab the name loses its click on rebind.
     */
    private String tab;
    /**
     * Must be set before the user taps: the click lambdas call it without a null check.
     */
    private OnModeClickListener listener;

    public VoiceRoomModeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list show
     * only after another setData.
     */
    public void setData(List<RoomMode> modes, String tab) {
        this.modes.clear();
        this.modes.addAll(modes);
        this.tab = tab;
        notifyDataSetChanged();
    }

    public void setOnModeClickListener(OnModeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        // 120 dp turned into pixels by the screen density, for example 360 px at density 3.
        int height = (int) (context.getResources().getDisplayMetrics().density * 120);
        item.addView(new ImageView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.addView(new TextView(context));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RoomMode mode = modes.get(position);
        // Children are read by index, 0 the ImageView and 1 the TextView added in
        // onCreateViewHolder, so that order must stay.
        LinearLayout item = (LinearLayout) holder.itemView;
        imageLoader.loadImageDefault(mode.getImage_url(), (ImageView) item.getChildAt(0));
        TextView name = (TextView) item.getChildAt(1);
        name.setText(mode.getName());
        item.setOnClickListener(v -> listener.onModeSelected(mode));
        item.setOnLongClickListener(v -> {
            listener.onModePreview(mode);
            // Returning true consumes the long press so no click follows it.
            return true;
        });
        // Passing null clears a handler left from an earlier bind of the recycled view.
        name.setOnClickListener("available".equals(tab) ? v -> listener.onModeChoose(mode) : null);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }
}
