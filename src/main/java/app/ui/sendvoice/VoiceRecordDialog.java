/*
 * A full-screen, transparent dialog that hosts a voice button and relays status, duration and
 * volume to it. Each relay does nothing when the button wasn't found in the layout. dismiss
 * cancels the coroutine job, if one was set, and releases the button before the dialog closes.
 */
package app.ui.sendvoice;

import kotlinx.coroutines.Job;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class VoiceRecordDialog extends Dialog {
    public WXVoiceButton voiceButton;
    /**
     * An optional coroutine job tied to the dialog's lifetime; dismiss cancels it.
     */
    public Job job;
    public ConstraintLayout rootContainer;


    public final void setStatus(VoiceRecordStatus status) {
        if (voiceButton != null) {
            voiceButton.setStatus(status);
        }

    }

    public final void onError(String message, VoiceErrorCode errorCode) {

    }

    

    
    @Override
    public void dismiss() {
        Job currentJob = this.job;
        if (currentJob != null) {
            // Passing null cancels the job with the default cancellation cause.
            currentJob.cancel((java.util.concurrent.CancellationException) null);
        }

        if (voiceButton != null) {
            voiceButton.release();
        }

        // The job and the button are cleaned up before the dialog itself closes.
        super.dismiss();
    }


    public final void setDuration(long duration) {
        if (voiceButton != null) {
            voiceButton.setDuration(duration);
        }
    }
    public final void setVolume(int db) {
        if (voiceButton != null) {
            voiceButton.setVolume(db);
        }

    }

    public VoiceRecordDialog(Context context) {
        super(context, R.style.like_toast_dialog_style);
        this.setContentView(R.layout.dialog_record);
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // A transparent background together with MATCH_PARENT width and height lets the layout
            // cover the whole screen.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // dimAmount 0 leaves the content behind undimmed.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.dimAmount = 0.0F; // 去背景遮盖
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            window.setAttributes(lp);
        }

        // findViewById returns null if the layout lacks this id, which is why every relay method
        // checks voiceButton first.
        voiceButton = this.findViewById(R.id.btn_wx_voice);
        this.rootContainer = this.findViewById(R.id.cl_root_container);
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.clone(rootContainer);
    }


}
