/*
 * A press-and-hold button that records a voice clip. A long press vibrates and changes the label,
 * then starts recording through AudioFacade if the shared recorder isn't busy and audio permission
 * is granted; otherwise it requests the permission. onTouchEvent measures the finger's offset from
 * the press point: sliding more than 30px up enters pre-cancel, and lifting the finger either
 * cancels or stops the recording. The recorder callbacks (onStart, onAmplitude, onStop, onError)
 * forward progress and results to VoiceManager, each tagged with the sourceType set by
 * setFromType.
 */
package app.ui.sendvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.audio.AudioRecorder;
import app.audio.AudioFacade;

import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.VirateUtil;

import audio.AudioRecorderHolder;
import permission.PermissionManager;
import voice.VoiceManager;

public final class RecordButton extends AppCompatButton implements AudioRecorder.RecordListener {
    /**
     * Allows one vibration per entry into the cancel zone. It is cleared when that vibration fires
     * and set again on a new press or on leaving the zone.
     */
    public boolean canVibrate = true;
    /**
     * Raw screen coordinates recorded on ACTION_DOWN; every later delta is measured from them.
     */
    public float downY;
    public float downX;
    /**
     * Recomputed at the top of every onTouchEvent. A negative deltaY means the finger is above the
     * press point.
     */
    public float deltaY;
    public float deltaX;
    public VoiceSourceType sourceType;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public  RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.shape_voice_button_bg);
        setText("按住 说话");
        setOnLongClickListener(new OnLongClickListener(){

            @Override
            public final boolean onLongClick(View view) {

                VirateUtil.vibrate(context, 100L);
                RecordButton.this.setText("松开发送");
                // When the recorder is busy nothing starts, but the label has already changed and
                // the long press is still consumed.
                if (!AudioRecorderHolder.getInstance().isBusy()) {
                    if (PermissionManager.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                        RecordButton.this.startRecording();
                        return true;
                    }

                    // No recording is started on this press after the permission request.
                    PermissionManager.getInstance().requestAudioPermission(null, true);
                }

                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
        });
    }


    public final void setFromType(VoiceSourceType fromType) {
        sourceType = fromType;
    }

    public final void startRecording() {
        // Records into the cache directory and passes this button as the RecordListener, so the
        // callbacks below receive the clip's progress and result.
        AudioFacade.getInstance().startRecording(FileUtil.getCachePath(), this);
    }

    @Override
    public void onError(String message) {
        // Any recorder error is reported as OTHER, unlike the too-short case handled in onStop.
        VoiceManager.Companion.getInstance().onRecordError(message, VoiceErrorCode.OTHER, this.sourceType);
        this.unregisterListener();
    }


    public final void stopRecording() {
        AudioFacade.getInstance().stopRecording();
        // Unregistering runs right after the stop call, whether or not onStop arrives later.
        unregisterListener();
    }

    @Override
    public void onStart(String path) {
        VoiceManager.Companion.getInstance().onRecordingStart(getContext());
        VoiceManager.Companion.getInstance().notifyRecordStart(path, sourceType);
    }


    @Override
    public void onTick(long time) {
    }

    public final void release() {
    }

    public final void unregisterListener() {
        VoiceManager.Companion.getInstance().unregister(this.sourceType);
    }

    /**
     * Marks the recording cancelled in VoiceManager before stopping the recorder.
     */
    public final void cancelRecording() {
        VoiceManager.Companion.getInstance().cancelRecord(this.sourceType);
        // Stop is issued only while the recorder is active, so a cancel after the recording has
        // already stopped doesn't stop it a second time.
        if (AudioFacade.getInstance().isRecording()) {
            AudioFacade.getInstance().stopRecording();
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Both deltas are computed before the switch. On ACTION_DOWN they still use the previous
        // press point, so only UP, CANCEL and MOVE rely on them.
        this.deltaY = event.getRawY() - downY;
        this.deltaX = event.getRawX() - downX;
        MLog.d("moveY " + this.deltaY);
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                this.canVibrate = true;
                // Each new press resets the shared status to DEFAULT.
                VoiceManager.Companion.getInstance().setStatus(VoiceRecordStatus.DEFAULT);
                this.downY = event.getRawY();
                this.downX = event.getRawX();
                break;
            // In the cancel zone the recording is discarded; otherwise stopping it leads to onStop
            // and sending.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.setText("按住 说话");
                // For example, lifting 40px above the press point gives a deltaY of -40, so the
                // recording is cancelled.
                if (this.isCancelZone(this.deltaY)) {
                    this.cancelRecording();
                } else {
                    this.stopRecording();
                }
                break;
            // Movements within 30px on both axes leave the pre-cancel state unchanged.
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(this.deltaY) > 30 || Math.abs(this.deltaX) > 30) {
                    // A move of 50px sideways with a deltaY of -10 passes the 30px gate but lies
                    // outside the cancel zone, so unPreCancel is sent.
                    if (this.isCancelZone(this.deltaY)) {
                        if (this.canVibrate) {
                            this.canVibrate = false;
                            VirateUtil.vibrate(this.getContext(), 100L);
                        }

                        // preCancel is sent on every qualifying move, while the vibration happens
                        // only on the first one after entering the zone.
                        VoiceManager.Companion.getInstance().preCancel();
                    } else {
                        this.canVibrate = true;
                        VoiceManager.Companion.getInstance().unPreCancel();
                    }
                }
        }

        // The superclass handler still runs, so the long-press detection that starts recording
        // keeps working.
        return super.onTouchEvent(event);
    }

    public final boolean isCancelZone(float deltaY) {
        // Only upward motion counts: a deltaY of -31 cancels and -30 doesn't. The horizontal
        // offset plays no part.
        return deltaY < -30;
    }

    public final void resetRecorder() {
        AudioFacade.getInstance().releaseRecorder();
    }

    @Override
    public void onStop(String path, long duration) {

        MLog.d("rec_dev", "onRecorderFinish : duration = " + String.valueOf(duration));
        if (VoiceManager.Companion.getInstance().isTooShort(duration)) {

            // A clip below VoiceManager's threshold is reported as a TOO_SHORT error, with the
            // message "speaking time too short", and is not sent.
            VoiceManager.Companion.getInstance().onRecordError("说话时间过短", VoiceErrorCode.TOO_SHORT, this.sourceType);
        } else {

            VoiceManager.Companion.getInstance().onRecordFinish(path, duration, this.sourceType);

        }

        // Runs after either outcome.
        this.unregisterListener();

    }

    @Override
    public void onResult(boolean validate) {

        MLog.d("rec_dev", "onPermissions : " + validate);


    }

    @Override
    public void onAmplitude(long duration, int volume) {

        // Every amplitude callback passes both the elapsed duration and the level to VoiceManager
        // before the length limit is checked.
        VoiceManager.Companion.getInstance().updateDuration(duration);
        VoiceManager.Companion.getInstance().updateVolume(volume);
        // At the length limit recording is stopped, which still delivers the clip through
        // onStop.
        if (VoiceManager.Companion.getInstance().isTooLong(duration)) {
            this.stopRecording();
            this.clearFocus();
        }

    }
}
