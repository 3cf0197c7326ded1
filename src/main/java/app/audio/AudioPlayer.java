/*
 * Plays one sound at a time from a URL, a path or an app asset through one lazily created
 * MediaPlayer. play checks a priority level against playState, then, on a background thread,
 * either stops the same URL if it is still sounding or prepares the new source. onPrepared starts
 * playback and a thread that reports the position every 300 ms. Completion, stop, error and
 * release call back to the single PlaybackListener of the current sound and give up audio focus.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import executor.AppExecutors;

/**
 * Single shared player; playState only rises through play and updateState, and drops back to 1 on
 * completion, stop, error or release.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private AudioManager audioManager;
    private MediaPlayer player;
    /**
     * Level of the current sound: 1 is idle or lowest and 3 counts as paused; play rejects any
     * level below it.
     */
    private int playState = 1;
    private PlaybackListener listener;
    /**
     * Source last handed to the player; play uses it to turn a repeat request for a sounding URL
     * into a stop.
     */
    private String currentUrl = "";

    public interface PlaybackListener {
        void onPlayStart();
        void onPlayStop();
        void onPlayComplete();
        void onPlayTime(long currentTime);
        void onPlayError(String errorInfo);
        void onPlayDestroy();
    }

    private AudioPlayer(){

    }

    private static class PlayerHolder{
        static AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer getInstance(){
        return PlayerHolder.INSTANCE;
    }

    /**
     * 重置播放器播放状态,允许播放音频
     */
    public void resetState() {
        this.playState = 1;
    }

    /**
     * 初始化audio 配置
     */
    private void initAudio(){
        if(player == null){
            player = new MediaPlayer();
        }
        if(audioManager == null){
            // Fetched once from the app context; failures while switching the speaker on are only
            // printed.
            audioManager = (AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                try {
                    audioManager.setSpeakerphoneOn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新播放器播放状态，不可以降级
     * @param state
     */
    public void updateState(int state) {
        // e.g. with playState 2, updateState(1) is ignored, while 2 or 3 replace it.
        if(state < playState){//小于 无法跟新
            return;
        }

        playState = state;
    }

    /**
     * @param path asset 中的文件名, 以 asset:// 播放
     * @param isLoop
     */
    public void playAsset(String path, boolean isLoop, int state) {
        // Marks the name with the prefix that startPlayback strips to open the file from the app's
        // assets; asset sounds get a null listener.
        String url = "asset://"+path;
        play(url, isLoop, state,null);
    }

    /**
     * 播放音频
     * @param url
     * @param isLoop
     * @param state
     * @param listener
     */
    public void play(final String url, final boolean isLoop, final int state, final PlaybackListener listener) {
        if(TextUtils.isEmpty(url)){
            return;
        }

        // Lower levels are dropped at once: with playState 3, a play at level 1 or 2 does nothing.
        if(state < this.playState){
            return;
        }

        // Raised before the background task runs, so a later lower call from this thread is
        // already refused.
        this.playState = state;
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                // The same URL still sounding makes the request a toggle that stops it instead of
                // restarting.
                if (TextUtils.equals(url, currentUrl) && isPlaying()) {
                    stopPlayer();
                } else {
                    startPlayback(url, isLoop, state, listener);
                }
            }
        });
    }

    public void stopPlayer() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                endPlayback();
                // This is still the listener of the sound being stopped; startPlayback swaps in
                // the new one afterwards.
                if(listener != null){
                    listener.onPlayStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaused(){
        return 3 == playState;
    }

    /**
     * Any player exception, e.g. after release, counts as not playing.
     */
    public boolean isPlaying() {
        try {
            if (player != null) {
                return player.isPlaying();
            }
        } catch (Exception e) {

        }
        return false;
    }

    private void startPlayback(String url, boolean isLoop, int state, PlaybackListener listener) {
        initAudio();

        try {
            if (player.isPlaying()) {
                stopPlayer();
            }
            // The sound stopped above is told with its own listener; the new sound's state and
            // listener take over from here.
            this.playState = state;
            this.listener = listener;

            // setDataSource is only allowed on an idle MediaPlayer, so the player is reset first.
            player.reset();

            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
            player.setLooping(isLoop);
            currentUrl = url;
            // Transient focus with no focus-change listener; a result that is neither granted nor
            // failed leaves the player unprepared and reports nothing.
            int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                MLog.d("AudioPlayManager", "申请获取焦点成功");
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                if(url.startsWith("asset://")){
                    String filePath = url.substring(8);
                    AssetFileDescriptor afd = RuntimeData.getInstance().getContext().getAssets().openFd(filePath);
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                }else{
                    player.setDataSource(url);
                }

                player.prepare();
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                if(listener != null){
                    listener.onPlayError("没有权限");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The listener hears the error and then, through release, onPlayDestroy before it is
            // dropped.
            if(listener != null){
                listener.onPlayError(e.getMessage());
            }
            release();
        }
    }


    /**
     * The next play builds a new player through initAudio; playState returns to 1 even if a step
     * below threw.
     */
    public void release() {
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }

            if (audioManager != null) {
                audioManager.abandonAudioFocus(null);
            }

            if(listener != null){
                listener.onPlayDestroy();
            }

            listener = null;
        } catch (Exception e) {

        }
        resetState();
    }


    /**
     * A sound stopped or completed: a paused state (3) survives; any other state goes back to 1,
     * and the audio focus is given up.
     */
    private void endPlayback() {
        if(playState != 3){
            playState = 1;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            mp.reset();
        } catch (Exception e) {

        }

        endPlayback();

        if(listener != null){
            listener.onPlayComplete();
        }
    }

    /**
     * 播放时的错误回调
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            if (mp != null) {
                mp.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike endPlayback, this also clears a paused level 3.
        playState = 1;
        if(listener != null){
            // Returning false makes onCompletion follow, so the listener then also gets
            // onPlayComplete.
            listener.onPlayError("播放出错 what :" + what + "; extra:" + extra);
        }

        //返回 false, 触发onCompletion, ture不会触发
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (mp != null) {
                mp.start();
            }

            if(progressTask != null){
                // Each start launches a fresh progress thread, which ends by itself once the
                // player stops playing.
                new Thread(progressTask).start();
            }

            if (listener != null) {
                listener.onPlayStart();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取进度任务
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            try {
                // player is re-read each round, so a stop or a release, which nulls it, ends the
                // loop; positions are in milliseconds.
                while (player != null && player.isPlaying()) {
                    if (listener == null) {
                        break;
                    }

                    try {
                        listener.onPlayTime(player.getCurrentPosition());

                        MLog.d("AudioPlayManager", "onPlayTime");
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };




}
