/*
 * Keeps one call's state on screen and in step with the server. Each bind refreshes all four child
 * views from an AgoraDialog. The first bind of an accepted call, while no call is active, starts a
 * CallHolder, flags the recorder and starts a one-second tick that writes the duration. Answering
 * sends "accept" and rebinds on an accepted reply. Hanging up, rejecting and closing send their
 * action, clear the shared call state and close the dialog without waiting for the reply.
 */
package com.app.calldialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.calldialog.view.CallAnswerView;
import com.app.calldialog.view.SmallDialogView;
import com.app.calldialog.view.SpeedDatingView;
import com.app.calldialog.view.TopInfoView;
import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;

import app.api.ServiceLocator;
import audio.AudioRecorderHolder;
import call.CallHolder;

/**
 * The call dialog: the header with the peer, the speed-dating card, the small incoming card and
 * the answer bar, each showing what it shows of the call. Answering, hanging up, closing and the
 * small card's timeout are told to the server, whose refusal is shown; an answered call counts its
 * duration until it ends.
 */
public class CallDialog extends BaseDialog implements SmallDialogView.SmallDialogListener, CallAnswerView.CallAnswerListener,
        TopInfoView.TopInfoListener {
    /**
     * Tied to the main looper, so the tick updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AgoraDialog dialog;
    private TopInfoView topInfo;
    private SpeedDatingView speedDating;
    private SmallDialogView smallDialog;
    private CallAnswerView callAnswer;
    /**
     * Repeats every 1000 ms only while CallHolder.activeCall is set; clearing it or removing the
     * callback stops it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (CallHolder.activeCall != null) {
                topInfo.setDuration(CallHolder.activeCall.getDurationText());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CallDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_call;
    }

    @Override
    public void bindViews() {
        topInfo = findViewById(R.id.top_info);
        speedDating = findViewById(R.id.speed_dating);
        smallDialog = findViewById(R.id.small_dialog);
        callAnswer = findViewById(R.id.call_answer);
        // The child views report taps back to this dialog through the listener interfaces it
        // implements.
        topInfo.setCallBack(this);
        smallDialog.setCallBack(this);
        callAnswer.setCallBack(this);
    }

    /**
     * Shows the call as it is now.
     */
    public void bind(AgoraDialog dialog) {
        this.dialog = dialog;
        // The first show() runs onCreate, which binds the child view fields; binding before that
        // would hit null fields.
        if (!isShowing()) {
            show();
        }
        topInfo.bindDialog(dialog);
        topInfo.setPrice(dialog.getPrice());
        topInfo.showRecharge(dialog.getRecharge());
        speedDating.bindDialog(dialog);
        smallDialog.showDialog(dialog);
        callAnswer.bindDialog(dialog);
        // The null check stops a second bind of an accepted call from starting another tick or
        // resetting the duration. For example, a rebind after "accept" finds the call already set
        // and skips this block.
        if (dialog.isAccept() && CallHolder.activeCall == null) {
            CallHolder.activeCall = new CallHolder();
            AudioRecorderHolder.getInstance().callActive = true;
            handler.post(tick);
        }
    }

    private void respond(String action) {
        ServiceLocator.getCallService().requestAgoraInfo(dialog.getId(), action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog answer) {
                // The isShowing check keeps a late reply from reopening the dialog, since bind
                // calls show() when it is hidden.
                if (answer != null && answer.isErrorNone() && answer.isAccept() && isShowing()) {
                    bind(answer);
                } else if (answer != null && !answer.isErrorNone()) {
                    showToast(answer.getError_reason());
                }
            }
        });
    }

    private void end(String action) {
        // The reply arrives after the state below is cleared and the dialog dismissed, so an
        // accepted reply is then skipped by the isShowing check.
        respond(action);
        CallHolder.activeCall = null;
        AudioRecorderHolder.getInstance().callActive = false;
        handler.removeCallbacks(tick);
        dismiss();
    }

    @Override
    public void onHangUp(AgoraDialog dialog, String type) {
        // The type given by the view is sent to the server as the action.
        end(type);
    }

    @Override
    public void onAnswer(AgoraDialog dialog) {
        respond("accept");
    }

    @Override
    public void onHangUp() {
        end("reject");
    }

    @Override
    public void onAnswer() {
        respond("accept");
    }

    @Override
    public void onClose() {
        end("close");
    }
}
