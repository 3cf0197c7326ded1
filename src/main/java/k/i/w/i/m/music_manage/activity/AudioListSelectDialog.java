/*
 * Shows a bottom dialog listing the audio files found in the media store, sorted by title, for
 * choosing background music. On setup, the paths MusicManageUtil already holds mark those songs as
 * checked. Each tap flips one path in the checked set and redraws that row. Confirming gathers the
 * listed songs whose path is checked, in list order, hands them to the listener if one is set, and
 * closes the dialog. Matching is by file path only, so an earlier choice whose path the media
 * store no longer returns is left out of the result.
 */
package k.i.w.i.m.music_manage.activity;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MusicManageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import k.i.w.i.m.music_manage.R;

/**
 * The phone's songs (the media store's audio) to choose the background music from; the songs
 * already chosen start checked, and confirming hands the checked ones on.
 */
public class AudioListSelectDialog extends BaseDialog {
    private final List<LocalMusic> songs = new ArrayList<>();
    /**
     * Holds file paths, so a song counts as checked whenever its path is here, whether it came
     * from the earlier choice or a tap; being a set, it keeps each path once.
     */
    private final Set<String> checked = new HashSet<>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(List<LocalMusic> list);
    }

    public AudioListSelectDialog(Context context) {
        // Aligned to the bottom, full width, with its height wrapping the content.
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_list_select;
    }

    @Override
    public void initViews() {
        // The checked set is filled before the adapter is attached, so the first bind already
        // shows the earlier choice.
        for (LocalMusic music : MusicManageUtil.Companion.getInstance().getLocalMusics()) {
            checked.add(music.getPath());
        }
        // This column order fixes the indexes read below: 0 is the path, 1 the title, 2 the
        // duration.
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        // Sorted by title; query can return null, and then the list stays empty.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new LocalMusic(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
            cursor.close();
        }
        RecyclerView list = findViewById(R.id.rv_audios);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new SongAdapter());
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LocalMusic> selected = new ArrayList<>();
                for (LocalMusic song : songs) {
                    // Walks the songs rather than the checked set, so the result follows the title
                    // order and holds only songs the media store returned.
                    if (checked.contains(song.getPath())) {
                        selected.add(song);
                    }
                }
                // Without a listener the choice is dropped, but the dialog still closes.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(selected);
                }
                dismiss();
            }
        });
    }

    private class SongAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public int getDefaultLayoutId() {
            return R.layout.item_audio_select;
        }

        @Override
        public void bindItem(@NonNull final BaseViewHolder holder, int position) {
            final LocalMusic song = songs.get(position);
            // The media store's duration is in milliseconds, and dividing by 1000 gives whole
            // seconds, e.g. 185400 becomes 185.
            holder.setText(R.id.tv_name, song.getName())
                    .setText(R.id.tv_duration, BaseUtil.getDuration(song.getDuration() / 1000))
                    .setSelected(R.id.iv_check, checked.contains(song.getPath()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set.remove returns false when the path was absent, so one tap checks an
                    // unchecked song and unchecks a checked one.
                    if (!checked.remove(song.getPath())) {
                        checked.add(song.getPath());
                    }
                    // The position is read at tap time, not captured at bind, so the row redrawn
                    // is the one currently holding this song.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }
    }
}
