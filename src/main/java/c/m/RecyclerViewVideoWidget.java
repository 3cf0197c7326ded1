/*
 * Base widget for a scrolling list that plays one shared IjkVideoView, moved into whichever item's
 * player_container a subclass chooses. onCreateContent configures the player, then calls the
 * initRecyclerView hook, which must assign recyclerView because a child-detach listener is added
 * to it right after. playingPosition tracks the item playing, or -1; it is reset when playback is
 * released and when the player reaches the idle state, which also detaches the player from its
 * item. An item scrolling out releases the player unless it is full screen, and onPause stops
 * playback.
 */
package c.m;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BasePresenter;

import com.app.activity.BaseWidget;
import com.app.player.StandardVideoController;
import com.app.player.ikj.IjkVideoView;
import com.app.util.DisplayHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.module.dynamiclist.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import dynamic.RoundOutlineProvider;

public class RecyclerViewVideoWidget extends BaseWidget {

    protected SwipeRecyclerView recyclerView;
    protected IjkVideoView videoView;
    protected StandardVideoController videoController; //控制器

    // 播放 前部 试听视频中 Item 的 位置； 如果没有播放 则设置为 -1；
    protected int playingPosition = -1;

    /**
     * Takes the value of playingPosition at the moment the player goes idle; it is written only
     * there.
     */
    private int lastPlayingPosition;

    public RecyclerViewVideoWidget(Context context) {
        super(context);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void removeFromParent(View view) {
        // A null view or one without a ViewGroup parent is left unchanged.
        if (null == view) return;
        ViewParent viewParent = view.getParent();
        // The items hold the player in a RelativeLayout, so any ViewGroup parent gives it up.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    protected void releaseVideo() {
        // Releases first, then leaves full screen and forces portrait if another orientation was
        // requested, and finally marks nothing as playing.
        videoView.release();
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
        if (getActivity() != null &&
                getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playingPosition = -1;
    }

    @Override
    public void onCreateContent() {
        // Set on the shared manager instance, so playback over mobile data is allowed for every
        // player it governs.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        // The player is built before the list hook runs, so subclasses can use videoView while
        // setting up the list.
        initVideoView();
        initRecyclerView();

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only items that have a player container matter, and only when its first child is
                // the shared player; full-screen playback continues even after its item leaves the
                // list.
                RelativeLayout itemLayout = view.findViewById(R.id.player_container);
                if (itemLayout == null) return;
                View child = itemLayout.getChildAt(0);
                if (child != null && child == videoView && !videoView.isFullScreen()) {
                    releaseVideo();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public BasePresenter getPresenter() {
        // This widget has no presenter.
        return null;
    }

    @Override
    public void addViewAction() {
    }

    protected void initRecyclerView() {

    }

    protected void initVideoView() {
        // Built from the host activity: no caching, looping, muted, with corners clipped to a 5dp
        // radius.
        videoView = new IjkVideoView(getActivity());
        videoView.setCanCache(false);
        videoView.setLooping(true);
        videoView.setMute(true);
        videoView.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
        videoView.setClipToOutline(true);
        videoView.setScreenScaleType(5);
        videoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoView播放状态
                if (playState == VideoView.STATE_IDLE) {
                    removeFromParent(videoView);
                    lastPlayingPosition = playingPosition;
                    playingPosition = -1;
                }
            }
        });
        //创建控制器
        videoController = new StandardVideoController(getActivity());
        // The controller shows no loading indicator and takes no gestures, focus or clicks.
        videoController.setShowLoading(false);
        videoController.setGestureEnabled(false);
        videoController.setFocusable(false);
        videoController.setClickable(false);
        videoView.setVideoController(videoController);
    }

    /**
     * Public entry for owners of the widget; it does the same work as releaseVideo.
     */
    public void stopPlayback() {
        releaseVideo();
    }
}
