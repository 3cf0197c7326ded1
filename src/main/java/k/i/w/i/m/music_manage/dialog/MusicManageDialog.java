/*
 * A bottom-anchored, full-width dialog that shows the music list kept by the MusicManageUtil
 * singleton, with play/pause, cycle mode, volume and a progress bar. show() creates the Handler,
 * registers the dialog as the singleton's AudioStatusChange callback and reloads the saved list;
 * dismiss() unregisters it and drops the handler. Playback events from the singleton start or stop
 * a self-rescheduling runnable that advances the shown position between events. User actions go
 * the other way: seeks go to VideoEngineManager, volume to both VideoEngineManager and
 * MusicManageUtil, play/pause and cycle mode to MusicManageUtil, and row actions through
 * adapterListener. initViews must run before the listeners and callbacks, which use its view
 * fields.
 */
package k.i.w.i.m.music_manage.dialog;

import permission.Permission;
import permission.PermissionCallback;
import permission.PermissionManager;

import adapter.MusicAdapter;

import videoengine.VideoEngineManager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;

import java.util.List;
import java.util.Objects;

import k.i.w.i.m.music_manage.R;
import k.i.w.i.m.music_manage.activity.AudioListSelectDialog;

/**
 * Implements AudioStatusChange so MusicManageUtil can push playback events here while show() has
 * this dialog registered as its callback.
 */
public final class MusicManageDialog extends BaseDialog implements MusicManageUtil.AudioStatusChange {
    /**
     * Created in show() and set to null in releaseHandler(); every post and removal checks for
     * null, so ticks stop once the dialog is dismissed.
     */
    public Handler handler;
    public MusicAdapter adapter;
    public ImageView listView;
    public RecyclerView musicList;
    public TextView durationText, maxTimeText;
    public ImageView changePlayView, playModelView;
    public AnsenImageView volumeMinView;
    public SeekBar volumeBar, playProgressBar;
    public TextView editText;

    /**
     * Track length and shown position; position is divided by 1000 for the time label and advanced
     * by 200 per 200 ms tick, so both act as milliseconds.
     */
    public int duration;
    public int position;

    /**
     * True while the user drags the progress bar; the runnable keeps counting but stops writing to
     * the bar, so it does not fight the drag.
     */
    public boolean seeking;

    public MusicManageDialog(Context context) {
        // Uses the bottom_dialog style, bottom gravity, full width and content height.
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_music_manage;
    }

    @Override
    public void initViews() {
        super.initViews();
        volumeMinView = findViewById(R.id.iv_volume_min);
        TextView emptyView = findViewById(R.id.tv_empty);
        editText = findViewById(R.id.tv_edit);
        musicList = findViewById(R.id.rv_musics);
        durationText = findViewById(R.id.tv_count_time);
        listView = findViewById(R.id.iv_list);
        changePlayView = findViewById(R.id.iv_change_play);
        maxTimeText = findViewById(R.id.tv_max_time);
        playModelView = findViewById(R.id.iv_play_model);
        AnsenImageView volumeMaxView = findViewById(R.id.iv_volume_max);
        volumeBar = findViewById(R.id.pb_play_volume);
        playProgressBar = findViewById(R.id.pb_play_progress);
        musicList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MusicAdapter();
        adapter.setActionListener(adapterListener);
        // Starts from the bar's layout default; onMusicPlay later overwrites the bar with the
        // stored volume.
        volumeMinView.setSelected(volumeBar.getProgress() > 0);
        musicList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Flips edit mode and redraws every row. setEditMode instead calls refresh.
        editText.setOnClickListener(v -> {
            if(adapter != null){
                adapter.setEditMode(!adapter.isEditMode());
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnClickListener(v -> {
            // The picker opens only after permission is granted; both denial callbacks are empty,
            // so a denied tap has no visible effect.
            PermissionManager.getInstance().request(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    AudioListSelectDialog audioListSelectDialog = new AudioListSelectDialog(getContext());
                    // Replaces the whole list with the selection, then finds the playing track by
                    // path so its highlight lands on the right row. For example, a match on the
                    // third entry gives index 2. With no match, the previous highlight is left as
                    // is.
                    audioListSelectDialog.setOnSelectListener(list -> {
                        MusicManageUtil.Companion.getInstance().setLocalMusics(list);
                        int index = 0;
                        for (LocalMusic music : MusicManageUtil.Companion.getInstance().getLocalMusics()) {
                            LocalMusic playingMusic = MusicManageUtil.Companion.getInstance().getPlayingMusic();
                            // Objects.equals accepts null on either side, so having no playing
                            // track does not throw.
                            if (Objects.equals(music.getPath(), playingMusic != null ? playingMusic.getPath() : null)) {
                                if(adapter != null){
                                    adapter.setPlayingPosition(index);
                                }
                            }
                            index++;
                        }
                        leaveEditMode();
                    });
                    audioListSelectDialog.show();

                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions) {
                }

                @Override
                public void onForceDenied(int requestCode) {
                }
            }, true);
        });
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only programmatic changes, such as setProgress in onMusicPlay, update the icon
                // here; a user drag is applied once, on release.
                if (!fromUser) {
                    volumeMinView.setSelected(seekBar.getProgress() > 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MLog.d("music_dev", "pbVolume onStopTrackingTouch");
                // Volume is stored and applied to the engine only when the drag ends, not on every
                // step.
                MusicManageUtil.Companion.getInstance().setVolume(seekBar.getProgress());
                MLog.d("music_dev", "seekBar.progress =" + seekBar.getProgress() + "}");
                VideoEngineManager.instance().setVolume(seekBar.getProgress());
                volumeMinView.setSelected(seekBar.getProgress() > 0);
            }
        });
        playProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // Maps the thumb back to track time: progress 250 of max 1000 on a duration of
                // 200000 gives 50000. The long cast keeps progress times duration from overflowing
                // int.
                position = (int) ((long) seekBar.getProgress() * duration / seekBar.getMax());
                // With no known duration there is nowhere to seek, so the thumb snaps back to
                // zero.
                if(duration!=0){
                    VideoEngineManager.instance().seekTo((int) ((double) seekBar.getProgress() * duration / seekBar.getMax()));
                }else{
                    seekBar.setProgress(0);
                }

            }
        });
        changePlayView.setOnClickListener(v -> {
            MusicManageUtil musicUtil = MusicManageUtil.Companion.getInstance();
            // Acts only when playing or paused; in any other state the tap does nothing. The icon
            // changes at once rather than waiting for a callback.
            if(musicUtil.isPlaying()){
                musicUtil.pauseMusic();
                changePlayView.setImageResource(R.mipmap.icon_music_is_stop);
            }else if(musicUtil.isPaused()){
                musicUtil.resumeMusic();
                changePlayView.setImageResource(R.mipmap.icon_music_is_start);
            }
        });
        playModelView.setOnClickListener(v -> {
            MusicManageUtil musicUtil = MusicManageUtil.Companion.getInstance();
            // Switches between order cycle and single cycle; the icon set is the one for the mode
            // being switched to.
            if(musicUtil.isOrderCycle()){
                playModelView.setImageResource(R.mipmap.icon_music_cycle_play);
                musicUtil.setSingleCycle();
            }else{
                playModelView.setImageResource(R.mipmap.icon_music_order_play);
                musicUtil.setOrderCycle();
            }
        });
    }

    // ---------- 工具 ----------

    public void leaveEditMode() {
        setEditMode(false);
    }

    /**
     * Does nothing if the adapter has not been created yet.
     */
    public void setEditMode(boolean edit) {
        if (adapter != null) {
            adapter.setEditMode(edit);
            adapter.refresh();
        }
    }

    /**
     * The runnable reschedules itself, so removing it here is what ends the tick loop.
     */
    public void stopProgressUpdates() {
        if (handler != null) handler.removeCallbacks(progressRunnable);
    }

    public void setPlayIcon(boolean on) {
        if (on) {
            changePlayView.setImageResource(R.mipmap.icon_music_is_start);
        } else {
            changePlayView.setImageResource(R.mipmap.icon_music_is_stop);
        }
    }

    /**
     * Remove goes to removeLocalMusic; play looks the track up by row index, and an out-of-range
     * index is caught and only logged.
     */
    public final MusicAdapter.ActionListener adapterListener = new MusicAdapter.ActionListener() {
        @Override public void onRemove(int position) {
            removeLocalMusic(position);
        }
        @Override public void onPlay(int position) {
            try {
                playMusic(MusicManageUtil.Companion.getInstance().getLocalMusics().get(position));
            }catch (Exception e){
                MLog.d("music_dev", "playClick"+e);
            }
        }
    };

    /**
     * Positions at or past the list's end are ignored. Otherwise the row is removed, the list is
     * stored and saved, and playback moves only when the removed row affects it.
     */
    public void removeLocalMusic(int position) {
        MusicManageUtil musicUtil = MusicManageUtil.Companion.getInstance();
        MLog.d("music_dev","removeLocalSP position = "+position+"  / getLocalMusics().size = "+musicUtil.getLocalMusics().size());
        List<LocalMusic> list = musicUtil.getLocalMusics();
        if(position < list.size()){
            list.remove(position);
            musicUtil.setLocalMusics(list);
            musicUtil.putMusicToSP();
            // Keeps the list in edit mode and refreshes the rows after the removal.
            setEditMode(true);

            MLog.d("music_dev","removeLocalSP position = "+position+"  / ,playingMusicPosition = "+musicUtil.getPlayingMusicPosition());
            // An emptied list stops playback.
            if (list.size() <= 0) {
                MusicManageUtil.Companion.getInstance().stopMusic();
            }else{
                // Cases compare the removed row with getPlayingMusicPosition(). A row after the
                // playing one changes nothing. Removing the playing row plays the row now at that
                // index, or row 0 if that index is past the end; for example, playing index 2 in a
                // list now of size 2 wraps to row 0.
                if(position > musicUtil.getPlayingMusicPosition()) {
                    // 删除歌曲播放位置的后面
                }else if(position == musicUtil.getPlayingMusicPosition()){
                    // 删除当前播放位置歌曲
                    if (musicUtil.getPlayingMusicPosition() >= list.size()) {
                        if (adapter != null) {
                            adapter.setPlayingPosition(0);
                        }
                        playMusic(list.get(0));
                    } else {
                        if (adapter != null) {
                            adapter.setPlayingPosition(musicUtil.getPlayingMusicPosition());
                        }
                        playMusic(list.get(musicUtil.getPlayingMusicPosition()));
                    }
                }else{
                    // 删除老歌
                    if(list.size()<1){
                        MusicManageUtil.Companion.getInstance().stopMusic();
                    }else if(musicUtil.getPlayingMusicPosition()<1){
                        // A row before the playing one was removed: a playing index of 0 restarts
                        // from row 0, otherwise the highlight moves up one to follow the same
                        // track, for example from 3 to 2.
                        playMusic(list.get(0));
                    }else{
                        if(adapter != null){
                            adapter.setPlayingPosition(musicUtil.getPlayingMusicPosition() - 1);
                        }
                    }
                }
            }
        }
    }

    public void playMusic(LocalMusic localMusic) {
        // UI updates for the new track arrive later through onMusicPlay.
        MusicManageUtil.Companion.getInstance().playMusic(localMusic);
    }

    @Override
    public void onAutoPlay(int currentIndex) {
        // Runs the interface's default body first, then highlights the row the player advanced to.
        MusicManageUtil.AudioStatusChange.DefaultImpls.onAutoPlay(this, currentIndex);
        if(adapter != null){
            adapter.setPlayingPosition(currentIndex);
        }
    }

    @Override
    public void onMusicPlay(int position, int duration) {
        // Seeds position and duration from the event; removing before posting keeps at most one
        // tick queued.
        this.position = position;
        this.duration = duration;
        playProgressBar.setProgress(computeProgress());

        if (handler != null) handler.removeCallbacks(progressRunnable);
        if (handler != null) handler.post(progressRunnable);

        LocalMusic music = MusicManageUtil.Companion.getInstance().getPlayingMusic();
        if (music != null) {
            // The max-time label uses the track's own duration in seconds, not the duration
            // argument.
            maxTimeText.setText(BaseUtil.getDuration(music.getDuration() / 1000));
        }
        // This programmatic change also updates the min-volume icon through the listener's
        // not-from-user branch.
        volumeBar.setProgress(MusicManageUtil.Companion.getInstance().getVolume());
        setPlayIcon(true);
    }

    @Override
    public void onMusicPaused() {
        stopProgressUpdates();
        setPlayIcon(false);
    }

    @Override
    public void onMusicStop(boolean deleteMediaFlag) {
        stopProgressUpdates();
        setPlayIcon(false);
        // With deleteMediaFlag the list and counters are cleared; otherwise only the highlighted
        // row is resynced.
        if (deleteMediaFlag) {
            resetPlayback();
        } else {
            if(adapter != null){
                adapter.setPlayingPosition(MusicManageUtil.Companion.getInstance().getPlayingMusicPosition());
            }
        }
    }

    @Override
    public void onMusicError() {
        stopProgressUpdates();
        // Clears the list, counters and labels, stops ticks and shows a failure toast.
        resetPlayback();
        setPlayIcon(false);
        showToast("播放失败");
    }

    /**
     * Empties the adapter and zeroes the bar, position, duration and both time labels, so
     * computeProgress then returns 0.
     */
    public void resetPlayback() {
        if(adapter != null){
            adapter.clear();
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        playProgressBar.setProgress(0);
        position = 0;
        duration = 0;
        maxTimeText.setText(BaseUtil.getDuration(0L));
        durationText.setText(BaseUtil.getDuration(0L));
        if (handler != null) handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onMusicListChange(List<LocalMusic> list) {
        MusicManageUtil.AudioStatusChange.DefaultImpls.onMusicListChange(this, list);
        // A null or empty list greys out the edit button and makes it unclickable.
        if (list == null || list.isEmpty()) {
            editText.setClickable(false);
            editText.setTextColor(Color.parseColor("#999999"));
        } else {
            editText.setClickable(true);
            editText.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters the callback and stops ticks so no events or timers reach a closed dialog.
        releaseHandler();
    }

    @Override
    public void show() {
        super.show();
        // A reopened dialog reuses its handler after clearing queued ticks; otherwise a new
        // Handler is bound to the calling thread's looper.
        if(handler != null){
            handler.removeCallbacks(progressRunnable);
        }else{
            handler = new Handler();
        }
        MusicManageUtil musicUtil = MusicManageUtil.Companion.getInstance();
        // Registered before the list is reloaded and the status queried, so this dialog is the
        // callback for any events those calls produce.
        musicUtil.setCallback(this);
        musicUtil.setLocalMusics(musicUtil.getMusicFromSP());
        if (musicUtil.getPlayingMusicPosition() != -1) {
            if(adapter != null){
                adapter.setPlayingPosition(musicUtil.getPlayingMusicPosition());
            }

        } else {
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        musicUtil.agoraStatus(56,
                musicUtil.getCurrentState(),
                musicUtil.getCurrentReason());
        // Every show starts outside edit mode.
        leaveEditMode();
    }

    /**
     * Clears the singleton's callback, cancels ticks and nulls the handler, which also ends a tick
     * that is already running.
     */
    public void releaseHandler() {
        MusicManageUtil.Companion.getInstance().setCallback(null);
        if (handler != null) handler.removeCallbacks(progressRunnable);
        handler = null;
    }

    /**
     * Scales position to the bar: position 30000 of duration 120000 on max 100 gives 25. A zero
     * duration returns 0 instead of dividing by zero.
     */
    public int computeProgress() {
        int progress;
        if (duration == 0) {
            progress = 0;
        } else {
            progress = (int) ((((double) position / (double) duration)) * playProgressBar.getMax());
        }
        return progress;
    }

    // Advances the shown position every 200 ms while playing
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds 200 even while seeking. When the estimate reaches the bar's end, position is
            // reread from the engine instead of running past the end.
            position = position + 200;
            if (!seeking) {
                if(computeProgress() >= playProgressBar.getMax()){
                    position = VideoEngineManager.instance().getPosition();
                }
                playProgressBar.setProgress(computeProgress());
                durationText.setText(BaseUtil.getDuration((long) position / 1000));
            }
            // Reschedules only while a handler exists, so the loop ends once releaseHandler has
            // run.
            if (handler != null) handler.postDelayed(this, 200);
        }
    };

}
