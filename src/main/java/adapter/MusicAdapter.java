/*
 * Draws each row straight from the music manager's shared list, so the adapter keeps only view
 * state: which row is marked as playing and whether edit mode is on. Taps go out as row positions
 * through ActionListener, and its owner decides what playing or removing does, then calls
 * setPlayingPosition or refresh so the rows are drawn again.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MusicManageUtil;
import com.bravatro.assemble.R;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * The background music's songs, as the music manager lists them: the playing one is marked, a
 * tap plays a song, and in edit mode each song offers its removal instead.
 */
public class MusicAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    /**
     * Called without a null check, so it must be set before any row can be tapped.
     */
    private ActionListener actionListener;
    /**
     * Changing it alone redraws nothing; refresh is called afterwards so the delete icons and tap
     * handling match.
     */
    private boolean editMode;
    /**
     * -1 marks no row, because row positions start at 0.
     */
    private int playingPosition = -1;

    public interface ActionListener {
        void onRemove(int position);

        void onPlay(int position);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
    }

    /**
     * No song is marked as playing any more.
     */
    public void clear() {
        // Only the field changes; rows keep their mark until the next refresh or bind.
        playingPosition = -1;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Read from the manager on every call, with no copy kept, so after that list changes
        // refresh is needed before the views catch up.
        return MusicManageUtil.Companion.getInstance().getLocalMusics().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_music;
    }

    @Override
    public void bindItem(@NonNull final BaseViewHolder holder, int position) {
        LocalMusic music = MusicManageUtil.Companion.getInstance().getLocalMusics().get(position);
        // The duration is divided by 1000 before formatting, so 185000 is passed as 185.
        holder.setText(R.id.tv_name, music.getName())
                .setText(R.id.tv_duration, BaseUtil.getDuration(music.getDuration() / 1000))
                .setSelected(R.id.tv_name, position == playingPosition)
                .setVisible(R.id.iv_delete, editMode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a row tap does nothing; only the delete icon reacts.
                if (!editMode) {
                    // The position is read when tapped, not when bound, so a row moved since
                    // binding reports where it is now.
                    actionListener.onPlay(holder.getAdapterPosition());
                }
            }
        });
        holder.findView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRemove(holder.getAdapterPosition());
            }
        });
    }
}
