/*
 * Shows a banner notification at the top of an activity. It slides in, then dismisses itself after
 * a timeout or when the user flings upward. attachToActivity must run first: it inflates the
 * layout into this view, adds the view to the activity's content view with margins and a shadow
 * background, and stores the rootView that removeTip later removes it from. showNotify fills the
 * inflated views from a Notify and plays the slide-in animation. When that animation ends, handler
 * message 1 is queued for the notify's duration, and it leads to dismissWithAnimation, then
 * removeTip. Clicks on the banner or its confirm button open the notify's click URL through the
 * function router.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.api.ServiceLocator;
import app.ui.ImageLoader;
import shadow.ShadowBuilder;
import shadow.ShadowDrawable;

import com.app.model.protocol.bean.Notify;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.HtmlSpanView;
import com.bravatro.kiwi.R;

public class TopTipView extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * True from showNotify until removeTip, unless setShow changes it.
     */
    public boolean shown = false;

    public ViewGroup rootView;

    public GestureDetector gestureDetector;

    /**
     * Message 1 is the only message handled, and it is the auto-dismiss; dismissWithAnimation
     * removes any pending one.
     */
    public Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismissWithAnimation();
            }
        }
    };
    public TextView confirmButton;
    /**
     * Replaced by each showNotify; when it is empty, clicks do nothing.
     */
    public String clickUrl;
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MLog.i("tiplog","TopTipView onClick");
            if (!TextUtils.isEmpty(clickUrl)){
                ServiceLocator.getFunctionRouter().openUrl(clickUrl);
            }
        }
    };
    public ImageLoader imageLoader;

    public boolean isShowing(){
        return shown;
    }

    public TopTipView(Context context) {
        this(context, null);
    }

    public TopTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = new ImageLoader(-1);
        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * The two normal styles show a real-person badge only when the status equals 1, and a noble
     * icon only when its URL is set. Other styles hide the avatar frame when there is no avatar
     * URL and, for a throw-ball notify, show the second avatar view instead of the first. Views
     * missing from the inflated layout are skipped.
     */
    public void showNotify(final Notify notify) {
        shown = true;
        clickUrl = notify.getClick_url();
        ImageView avatarView = findViewById(R.id.iv_avatar);
        if (notify.isNormalStyleTwo() || notify.isNormalStyleOne()) {
            ImageView authView = findViewById(R.id.iv_auth);
            ImageView nobleView = findViewById(R.id.iv_noble);
            if (authView != null) {
                if (notify.getReal_person_status() == 1) {
                    authView.setVisibility(VISIBLE);
                } else {
                    authView.setVisibility(GONE);
                }
            }
            if (nobleView != null) {
                if (TextUtils.isEmpty(notify.getNoble_icon())) {
                    nobleView.setVisibility(GONE);
                } else {
                    nobleView.setVisibility(VISIBLE);
                    imageLoader.loadImageDefault(notify.getNoble_icon(), nobleView);
                }
            }
        } else {
            ImageView avatarViewTwo = findViewById(R.id.iv_avatar_two);
            if (TextUtils.isEmpty(notify.getAvatar_url())) {
                findViewById(R.id.fl_avatar).setVisibility(GONE);
            } else {
                findViewById(R.id.fl_avatar).setVisibility(VISIBLE);
                if (notify.isThrowBall()) {
                    avatarView.setVisibility(GONE);
                    avatarViewTwo.setVisibility(VISIBLE);
                } else {
                    avatarView.setVisibility(VISIBLE);
                    avatarViewTwo.setVisibility(GONE);
                }
            }
            imageLoader.loadImageDefault(notify.getAvatar_url(), avatarViewTwo);
        }
        // Title, content and button are looked up on every call, so whichever layout
        // attachToActivity inflated decides which of them exist.
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        if (titleView != null) {
            titleView.setHtmlText(notify.getTitle());
        }
        if (contentView != null) {
            contentView.setHtmlText(notify.getContent());
            // Content and button are hidden when empty and shown again otherwise, so a later
            // notify on this view shows its own.
            contentView.setVisibility(TextUtils.isEmpty(notify.getContent()) ? GONE : VISIBLE);
        }
        if (confirmButton != null) {
            confirmButton.setText(notify.getButton_content());
            confirmButton.setVisibility(TextUtils.isEmpty(notify.getButton_content()) ? GONE : VISIBLE);
            confirmButton.setOnClickListener(buttonClickListener);
        }
        if (avatarView != null) {
            imageLoader.loadImageDefault(notify.getAvatar_url(), avatarView);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sb_top_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The countdown starts only after the slide-in ends and is given in seconds; for
                // example, a duration of 3 queues the dismiss 3000 ms later.
                dismissHandler.sendEmptyMessageDelayed(1, notify.getDuration() * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    /**
     * rootView is set only by attachToActivity, so that call must come first.
     */
    public void removeTip() {
        shown = false;
        rootView.removeView(this);
    }


    public HtmlSpanView titleView;
    public HtmlSpanView contentView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MLog.i("tiplog","dispatchTouchEvent");
        // Every event goes to the gesture detector, and its result is ignored. Normal dispatch
        // then still runs, so the button keeps its clicks. Returning true keeps this view
        // receiving the rest of the gesture.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float beginX = e1.getX();
        float endX = e2.getX();
        float beginY = e1.getY();
        float endY = e2.getY();
        MLog.i("tiplog","beginX:"+beginX+" endX:"+endX+" beginY:"+beginY +" endY:"+endY+" velocityY:"+velocityY);
        // Only an upward swipe of more than 50 pixels with some vertical speed dismisses the
        // banner. For example, a fling from y 120 to y 40 moves 80 and dismisses, while downward
        // or sideways flings are ignored.
        if(beginY-endY > 50 && Math.abs(velocityY)>0){
            Log.i("tiplog",velocityX+"上滑");
            dismissWithAnimation();
        }
        return false;
    }


    /**
     * Removing the pending message first stops the timer from starting a second slide-out after a
     * swipe dismiss. The view leaves its parent only when the exit animation ends.
     */
    public final void dismissWithAnimation() {
        dismissHandler.removeMessages(1);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sb_top_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeTip();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public void setShow(boolean show) {
        this.shown = show;
    }

    /**
     * Inflating with this view as parent returns this view itself, so this banner gets the click
     * listener and the shadow background and is added full-width to the activity's content frame.
     * It sits 10 dp in from each side and 30 dp from the top.
     */
    public void attachToActivity(int layoutId, AppCompatActivity activity) {
        int paddingLeftAndRight = DisplayHelper.dp2px(10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = paddingLeftAndRight;
        layoutParams.rightMargin = paddingLeftAndRight;
        layoutParams.topMargin = DisplayHelper.dp2px(30);
        View showView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        showView.setOnClickListener(buttonClickListener);
        rootView = activity.findViewById(android.R.id.content);
        rootView.addView(showView, layoutParams);
        int color = 0x1F000000;
        ShadowBuilder shadowBuilder = new ShadowBuilder();
        shadowBuilder.color(color).radius(DisplayHelper.dp2px(3)).offsetY(DisplayHelper.dp2px(1)).spread(DisplayHelper.dp2px(10)).corners(0x1111);
        ShadowDrawable backgroundDrawable = new ShadowDrawable(shadowBuilder, 0xffffffff, 0.0F, 0.0F);
        ViewCompat.setBackground(showView, backgroundDrawable);
    }
}
