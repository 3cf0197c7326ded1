/*
 * Builds a row of two text buttons in code and drives the shared AudioRecorder through them,
 * acting as the recorder's listener. A tap on the record button starts a recording when none runs
 * and the listener allows it, or ends the running one. The recorder's onStart, onTick, onStop and
 * onError callbacks keep recording, filePath, recordingTime and the labels in step. Ending checks
 * the length against minAudioTime and reports to the VoiceRecordListener, and ticks end a
 * recording at maxAudioTime. The clear button resets the held file and length and tells the
 * listener.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DisplayHelper;
import com.app.util.FileUtil;

import app.audio.AudioRecorder;
import voice.VoiceRecordListener;

/**
 * Records a voice for a post: a tap starts it, another ends it (so does the longest time); a
 * recording under the shortest time is dropped. Its file and length stay until cleared.
 */
public class VoiceRecordView extends LinearLayout implements AudioRecorder.RecordListener {
    private final TextView recordButton;
    private final TextView clearButton;
    private VoiceRecordListener voiceListener;
    /**
     * Both limits are in milliseconds and are compared with the recorder's elapsed and duration
     * values.
     */
    private int maxAudioTime = 60000;
    private int minAudioTime = 1000;
    /**
     * Set only by onStart and cleared by onStop and onError, so the buttons follow the recorder's
     * callbacks, not the taps.
     */
    private boolean recording;
    /**
     * Holds the recorder's path from onStart on; clear sets it to the empty string, which
     * hasRecording treats as no recording.
     */
    private String filePath;
    private long recordingTime;

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayHelper.dp2px(12);
        recordButton = new TextView(context);
        recordButton.setPadding(padding, padding, padding, padding);
        recordButton.setText("点击录音");
        clearButton = new TextView(context);
        clearButton.setPadding(padding, padding, padding, padding);
        clearButton.setText("重录");
        clearButton.setVisibility(GONE);
        addView(recordButton);
        addView(clearButton);
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while recording ends it through the same path the time limit in
                // onTick uses.
                if (recording) {
                    endRecording();
                } else if (voiceListener == null || voiceListener.canRecord()) {
                    AudioRecorder recorder = AudioRecorder.getInstance();
                    // The recorder is a shared instance, so its directory and listener are set
                    // again on every start.
                    recorder.setAudioDir(FileUtil.getCachePath());
                    recorder.setListener(VoiceRecordView.this);
                    recorder.startRecord();
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local state is reset first, so the listener sees hasRecording false when
                // onRecordCleared runs.
                clear();
                if (voiceListener != null) {
                    voiceListener.onRecordCleared();
                }
            }
        });
    }

    public void setVoiceListener(VoiceRecordListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void setMaxAudioTime(int maxAudioTime) {
        this.maxAudioTime = maxAudioTime;
    }

    public void setMinAudioTime(int minAudioTime) {
        this.minAudioTime = minAudioTime;
    }

    /**
     * The shortest recording kept, in milliseconds.
     */
    public int getShortTime() {
        return minAudioTime;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean hasRecording() {
        // Both parts are needed: during a recording the path is already set but onStart has reset
        // the length to 0.
        return !TextUtils.isEmpty(filePath) && recordingTime > 0;
    }

    public String getRecordingFilePath() {
        return filePath;
    }

    /**
     * The length of the recording, in milliseconds.
     */
    public long getRecordingTime() {
        return recordingTime;
    }

    /**
     * Stops the recording and keeps it, telling no one.
     */
    public void finishRecording() {
        // Guarded so that release or a repeated stop does nothing while the recorder is idle.
        if (recording) {
            AudioRecorder.getInstance().stopRecord();
        }
    }

    public void stopRecording() {
        finishRecording();
    }

    public void release() {
        finishRecording();
        voiceListener = null;
    }

    /**
     * Ends the recording: one under the shortest time is dropped, any other is told as finished.
     */
    private void endRecording() {
        finishRecording();
        // With no listener nothing is checked or reported, so even a recording shorter than
        // minAudioTime stays held.
        if (voiceListener == null) {
            return;
        }
        // With the defaults, 800 ms is under 1000, so the clip is cleared and onRecordTooShort
        // gets 1; 2500 ms passes and onRecordFinished gets 2, as integer division drops the
        // remainder.
        if (recordingTime < minAudioTime) {
            clear();
            voiceListener.onRecordTooShort(minAudioTime / 1000);
        } else {
            voiceListener.onRecordFinished(filePath, recordingTime / 1000);
        }
    }

    private void clear() {
        filePath = "";
        recordingTime = 0;
        recordButton.setText("点击录音");
        clearButton.setVisibility(GONE);
    }

    @Override
    public void onStart(String filePath) {
        recording = true;
        this.filePath = filePath;
        // Reset so hasRecording stays false until onStop gives the real length.
        recordingTime = 0;
        recordButton.setText("点击结束");
        if (voiceListener != null) {
            voiceListener.onRecordFileChanged(filePath);
        }
    }

    @Override
    public void onTick(final long elapsedMillis) {
        // Posted to the view's thread because labels are set and endRecording may run here; the
        // recording check skips ticks that arrive after a stop.
        post(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    recordButton.setText(elapsedMillis / 1000 + "\" 点击结束");
                    // With the default 60000, the first tick at or past 60 s ends the recording,
                    // which is then kept and reported like a tapped stop.
                    if (elapsedMillis >= maxAudioTime) {
                        endRecording();
                    }
                }
            }
        });
    }

    @Override
    public void onAmplitude(long elapsedMillis, int amplitude) {
    }

    @Override
    public void onStop(String filePath, long durationMillis) {
        recording = false;
        this.filePath = filePath;
        recordingTime = durationMillis;
        // Whole seconds only, so 59999 ms shows 59.
        recordButton.setText(durationMillis / 1000 + "\"");
        clearButton.setVisibility(VISIBLE);
    }

    @Override
    public void onError(String errorInfo) {
        recording = false;
        // The listener hears of a cancel here, not of a too-short or finished recording, and the
        // labels return to the start text.
        clear();
        if (voiceListener != null) {
            voiceListener.onRecordCanceled();
        }
    }

    @Override
    public void onResult(boolean hasPermission) {
    }
}
