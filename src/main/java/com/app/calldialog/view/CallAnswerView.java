/*
 * Shows the hang-up and answer buttons of a call screen and passes their clicks to a
 * CallAnswerListener. bindDialog picks the answer icon from the dialog's audio flag and decides
 * which buttons are visible from the call state. The owner can later hide or query the answer
 * button. Clicks are ignored until setCallBack has been called.
 */
package com.app.calldialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.svga.SVGAImageView;

import listener.ClickListener;

public class CallAnswerView extends RelativeLayout {
    public ImageView hangUpView;//挂断
    public SVGAImageView answerView;//接听（语音或者视频）
    public CallAnswerView.CallAnswerListener callback = null;
    /**
     * One listener serves both buttons and picks the action by view id; with no callback set, a
     * click does nothing.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (callback == null) {
                return;
            }
            if (id == R.id.iv_hang_up) {//挂断
                callback.onHangUp();
            } else if (id == R.id.svga_answer) {// 接听
                callback.onAnswer();
            }
        }
    };

    /**
     * Returns false when the layout gave no answer view, so callers never touch a null view.
     */
    public boolean isAnswerVisible() {
        if (answerView == null) {
            return false;
        }
        return answerView.getVisibility() == VISIBLE;
    }

    public void hideAnswerView() {
        if (answerView != null) {
            answerView.setVisibility(GONE);
        }
    }

    /**
     * A null dialog leaves both buttons as they were.
     */
    public void bindDialog(AgoraDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.isAudio()) {//语音接听图标
            answerView.setImageResource(R.mipmap.icon_call_answer_audio);
        } else {//视频接听图标
            answerView.setImageResource(R.mipmap.icon_call_answer_video);
        }
        // Both buttons show when a call is active and either the other side started it or getFr is
        // "opposite". For example, isCall true, isICall true and getFr "opposite" still shows the
        // answer button.
        if (dialog.isCall() && (!dialog.isICall() || TextUtils.equals(dialog.getFr(), "opposite"))) {//别人邀请我通话，但未应答
            hangUpView.setVisibility(VISIBLE);
            answerView.setVisibility(VISIBLE);
        } else if (dialog.isCall() && dialog.isICall()) {//正在呼叫
            hangUpView.setVisibility(VISIBLE);
            answerView.setVisibility(GONE);
        } else if (TextUtils.isEmpty(dialog.getId()) && dialog.isICall()) { //正在呼叫，尚无通话id
            hangUpView.setVisibility(VISIBLE);
            answerView.setVisibility(GONE);
        } else {
            hangUpView.setVisibility(GONE);
            answerView.setVisibility(GONE);
        }
    }

    public void setCallBack(CallAnswerView.CallAnswerListener callback) {
        this.callback = callback;
    }

    public CallAnswerView(Context context) {
        this(context, null);
    }

    public CallAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view, so the lookups below search inside this view.
        View view = inflater.inflate(R.layout.layout_call_answer, this, true);
        hangUpView = view.findViewById(R.id.iv_hang_up);
        answerView = view.findViewById(R.id.svga_answer);

        hangUpView.setOnClickListener(clickListener);
        answerView.setOnClickListener(clickListener);
    }

    public interface CallAnswerListener {

        void onHangUp();

        void onAnswer();
    }
}
