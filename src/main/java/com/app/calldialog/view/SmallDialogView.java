/*
 * Shows a compact call banner with the peer's avatar, texts, a countdown and hang-up and answer
 * buttons. showDialog stores the dialog and picks the peer. It then either shows the banner and
 * starts the countdown, or hides it and shows the dialog body as a toast. Each tick writes the
 * remaining seconds back into the dialog, so a later startCountdown resumes from that point. When
 * time runs out, the listener gets onHangUp with "timeout". A click cancels the timer, hides the
 * view and reports "reject" or answer.
 */
package com.app.calldialog.view;

import app.api.ServiceLocator;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import app.ui.ImageLoader;

import listener.ClickListener;

public class SmallDialogView extends RelativeLayout {

    public TextView titleView;
    public TextView descriptionView;
    public TextView timeView;
    public TextView fromTextView;
    public ImageView avatarView;
    public ImageView hangUpView;
    public ImageView answerView;
    public ImageLoader imageLoader = null;
    public SmallDialogView.SmallDialogListener callback = null;
    /**
     * The running countdown, or null after cancelTimer.
     */
    public CountDownTimer timer;
    /**
     * The dialog last given to showDialog. The timer reads and updates its timeout.
     */
    public AgoraDialog dialog;
    public ClickListener clickListener = new ClickListener() {
        // Without a callback the click returns before the timer is cancelled. Otherwise the timer
        // stops first, so onFinish cannot send a second hang-up after a reject or an answer.
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (callback == null) {
                return;
            }
            cancelTimer();
            if (id == R.id.iv_hangup) {//挂断
                setVisibility(GONE);
                callback.onHangUp(dialog, "reject");
            } else if (id == R.id.iv_call_answer) {// 接听
                setVisibility(View.GONE); //隐藏
                callback.onAnswer(dialog);
            }
        }
    };
    public User peer;

    /**
     * A null dialog clears the stored one. A missing small info, a status of 0 or a null peer
     * returns early and leaves visibility unchanged.
     */
    public void showDialog(AgoraDialog dialog) {
        if (dialog == null) {
            this.dialog = null;
            return;
        }
        this.dialog = dialog;

        AgoraDialog.SmallInfo smallInfo = dialog.getSmall_info();
        if (smallInfo == null) return;
        if (smallInfo.getStatus() == 0) {
            return;
        }
        if(dialog.isICall()){
            peer = dialog.getReceiver();
        }else{
            peer = dialog.getSender();
        }
        if (peer == null) {
            return;
        }
        if (dialog.isCall()) {
            setVisibility(VISIBLE);
            // Restarts from the dialog's current timeout. An existing timer is replaced, so a
            // second call does not stack timers.
            startCountdown();

            imageLoader.loadImagePlaceholder(peer.getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(peer.getSex()));
            if (dialog.isAudio()) {//语音接听图标
                answerView.setImageResource(R.mipmap.icon_call_answer_audio);
            } else {//视频接听图标
                answerView.setImageResource(R.mipmap.icon_call_answer_video);
            }
            titleView.setText(smallInfo.getTitle());
            descriptionView.setText(smallInfo.getDescriptions());
            fromTextView.setText(smallInfo.getFrom_text());

        } else {
            setVisibility(GONE);
            cancelTimer();
            ServiceLocator.getFunctionRouter().showToast(dialog.getBody());
        }
    }

    public void startCountdown() {
        // A countdown already running is dropped, so the new one starts from the dialog's timeout
        // as it is now.
        cancelTimer();
        // A negative timeout becomes 2 seconds; for example, -1 gives a 2000 ms countdown. A
        // timeout of 0 finishes almost at once.
        int timeout = dialog.getTimeout();
        if(timeout < 0){
            timeout = 2;
        }
        timer = new CountDownTimer(timeout * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example, 29800 ms shows and stores 29. Storing
                // it lets a restart continue from the time left.
                timeView.setText(millisUntilFinished / 1000 + "s后未接将自动挂断");
                dialog.setTimeout((int) (millisUntilFinished / 1000));
            }

            // Acts only if a callback is set: it reports "timeout", resets the stored timeout to 0
            // and hides the banner.
            public void onFinish() {
                if (callback != null) {
                    callback.onHangUp(dialog, "timeout");
                    dialog.setTimeout(0);
                    dismiss();
                }
            }
        };
        timer.start();
    }

    /**
     * Visibility is the only state checked.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public SmallDialogView(Context context) {
        this(context, null);
    }

    public SmallDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_small_dialog, this, true);

        imageLoader = new ImageLoader(-1);
        titleView = view.findViewById(R.id.tv_title);
        descriptionView = view.findViewById(R.id.tv_descriptions);
        timeView = view.findViewById(R.id.tv_time);
        fromTextView = view.findViewById(R.id.from_text);
        avatarView = view.findViewById(R.id.iv_avatar);
        hangUpView = view.findViewById(R.id.iv_hangup);//挂断
        answerView = view.findViewById(R.id.iv_call_answer);// 接听

        hangUpView.setOnClickListener(clickListener);
        answerView.setOnClickListener(clickListener);
    }

    public void setCallBack(SmallDialogListener callback) {
        this.callback = callback;
    }

    /**
     * Can be called repeatedly; a second call finds timer null and does nothing.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void dismiss() {
        cancelTimer();
        this.setVisibility(View.GONE);
    }

    public interface SmallDialogListener {
        void onHangUp(AgoraDialog dialog, String type);

        void onAnswer(AgoraDialog dialog);
    }
}
