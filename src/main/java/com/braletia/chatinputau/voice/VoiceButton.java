/*
 * Hold-to-talk button that starts recording on a long press, through the audio facade, into the
 * folder given by setup, and then reacts to the recorder's callbacks. The touch handler tracks the
 * finger's vertical travel from the press to switch between send and cancel, and stops the
 * recording on release. onStop then picks one outcome: cancel, too short, or finish with the file
 * path and duration. The voice listener gates each start and receives every outcome, and a long
 * press does nothing until the listener is set.
 */
package com.braletia.chatinputau.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.braletia.chatinputau.R;

import app.audio.AudioFacade;
import app.audio.AudioRecorder;
import voice.VoiceListener;

/**
 * The AU chat input's hold-to-talk button: a long press records into the given folder once the
 * listener allows it; releasing sends, sliding up more than 30 px first cancels, and a recording
 * under a second is refused as too short.
 */
public class VoiceButton extends AppCompatButton implements AudioRecorder.RecordListener {
    private static final long MIN_DURATION = 1000;
    private VoiceListener voiceListener;
    private String folder;
    private boolean recording;
    private boolean cancelled;
    private float downY;

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.hold_to_talk);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startRecording();
                return true;
            }
        });
    }

    public void setup(Activity activity, String folder) {
        this.folder = folder;
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    private void startRecording() {
        // Recording starts only when a listener is set, no permission request is pending and
        // canRecord is true. Otherwise the long press is still consumed, with no effect.
        if (voiceListener == null || voiceListener.needRequestPermission() || !voiceListener.canRecord()) {
            return;
        }
        // cancelled is cleared here so a cancel from the previous recording does not carry over.
        cancelled = false;
        recording = true;
        setText(R.string.release_to_send);
        voiceListener.onRecordPrepare();
        AudioFacade.getInstance().startRecording(folder, this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // downY is taken on every press, before the long press fires, so the slide is measured
            // from where the finger went down.
            downY = event.getRawY();
        } else if (recording && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw Y grows downward, so sliding up gives a negative difference. With downY at 900,
            // a finger at 860 is 40 px up and cancels, while one at 880 does not. Sliding back
            // down clears the cancel.
            cancelled = event.getRawY() - downY < -30;
            setText(cancelled ? R.string.release_to_cancel : R.string.release_to_send);
        } else if (recording && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            recording = false;
            setText(R.string.hold_to_talk);
            // The outcome is chosen later in onStop from the cancelled flag as it stands at
            // release.
            AudioFacade.getInstance().stopRecording();
        }
        // The event still goes to the button so long-press detection keeps working.
        return super.onTouchEvent(event);
    }

    @Override
    public void onStart(String filePath) {
        voiceListener.onRecordStart();
    }

    @Override
    public void onTick(long elapsedMillis) {
    }

    @Override
    public void onAmplitude(long elapsedMillis, int amplitude) {
    }

    @Override
    public void onStop(String filePath, long durationMillis) {
        // Cancel takes priority over length. An uncancelled 800 ms recording is too short against
        // the 1000 ms minimum, while exactly 1000 ms counts as finished.
        if (cancelled) {
            voiceListener.onRecordCancel();
        } else if (durationMillis < MIN_DURATION) {
            voiceListener.onRecordTooShort();
            voiceListener.onToast(getContext().getString(R.string.record_too_short));
        } else {
            voiceListener.onRecordFinish(filePath, durationMillis);
        }
    }

    @Override
    public void onError(String errorInfo) {
        // recording is cleared so later move and release events no longer act on this recording.
        recording = false;
        voiceListener.onRecordError(errorInfo);
    }

    @Override
    public void onResult(boolean hasPermission) {
    }
}
