/*
 * Records microphone audio into a new AMR-NB file under a set directory after asking for the
 * record-audio permission. startRecord needs setAudioDir first. On grant, doStartRecording
 * prepares the shared MediaRecorder, calls onStart and starts a timer thread that adds 100 ms to
 * elapsedTime each step and reports ticks and amplitude. stopRecord stops the recorder, resets it
 * for reuse and reports the file and duration; releaseRecorder frees the recorder and drops the
 * listener.
 */
package app.audio;

import permission.Permission;
import permission.PermissionCallback;
import permission.PermissionManager;

import android.Manifest;
import android.media.MediaRecorder;
import android.util.Log;

import com.app.util.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AudioRecorder {
    private MediaRecorder recorder;
    private String outputFile;
    /**
     * Volatile because the timer thread reads it to know when to end.
     */
    private volatile boolean recording = false;
    /**
     * Counts 100 ms sleeps, not a clock reading, so a stop between ticks reports the last whole
     * step, e.g. 2300 at 2.35 s.
     */
    private long elapsedTime = 0;
    private RecordListener listener;
    private String audioDir;
    /** The timer of the recording now; an earlier recording's timer stops when it sees another. */
    private volatile Thread timerThread;

    public interface RecordListener {
        void onStart(String filePath);
        void onTick(long elapsedMillis);
        void onAmplitude(long elapsedMillis, int amplitude);//0-200
        void onStop(String filePath, long durationMillis);
        void onError(String errorInfo);
        void onResult(boolean hasPermission);
    }

    private AudioRecorder(){

    }

    private static class RecorderHolder{
        static AudioRecorder INSTANCE = new AudioRecorder();
    }

    public static AudioRecorder getInstance(){
        return AudioRecorder.RecorderHolder.INSTANCE;
    }


    public void setAudioDir(String audioDir){
        this.audioDir = audioDir;
    }

    public void setListener(RecordListener listener){
        this.listener = listener;
    }

    public void startRecord(){
        // Without a directory nothing starts and no listener is called; the exception is only
        // printed.
        if(this.audioDir != null){
            requestPermissionAndStart();
        }else{
            try{
                throw new Exception("请先设置录音存放目录 setAudioDir");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        try {
            if (recorder != null) {
                // Runs before the flag is cleared, because stopIfRecording only stops while the
                // flag is set; clearing it next also ends the timer loop.
                stopIfRecording();

                recording = false;
                recorder.reset();

                if (listener != null) {
                    // The duration is passed before elapsedTime is zeroed for the next recording.
                    listener.onStop(outputFile, elapsedTime);
                }

                MLog.e("AudioRecorderManager", " stop recorder time:" + elapsedTime + " file:" + outputFile);
                elapsedTime = 0;
            }
        } catch (Exception e) {

        }
    }

    /**
     * MediaRecorder.stop throws if not recording, so it is called only while the flag is set. It
     * also throws when stopped right after starting, before any audio came; the recording still
     * ends.
     */
    private void stopIfRecording() {
        if (recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放录音
     */
    public void releaseRecorder() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            try {
                stopIfRecording();

                recording = false;
                elapsedTime = 0;
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nulled even if stop or release threw, so the next start builds a fresh recorder
            // through ensureRecorder.
            recorder = null;
        }

        listener = null;
    }

    private void deleteOutputFile() {
        if (outputFile != null) {
            File f = new File(outputFile);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    private void ensureRecorder() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
    }

    private void doStartRecording() {
        ensureRecorder();
        try {
            // Removes the file that the previous recording left at outputFile before a new name is
            // chosen.
            deleteOutputFile();
            final File file = new File(audioDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            recorder.reset();

            // A random UUID name keeps recordings in the same directory from colliding.
            String uidPath = UUID.randomUUID().toString() + ".amr";
            File f = new File(file, uidPath);
            outputFile = f.getAbsolutePath();

            recorder.setOutputFile(outputFile);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();

            // Zeroed before start, so the first onTick and onAmplitude report 0.
            elapsedTime = 0;
            recorder.start();

            if (listener != null) {
                listener.onStart(outputFile);
                listener.onTick(elapsedTime);
                listener.onAmplitude(elapsedTime, 0);
            }

            MLog.e("AudioRecorderManager", "start recorder time:" + elapsedTime + " file:" + outputFile);

            // The flag is set before the timer thread starts, which runs while it stays set.
            recording = true;
            // Stored before the thread starts, so any older timer sees it is no longer timerThread
            // and exits.
            timerThread = new Thread(timerTask);
            timerThread.start();
        } catch (Exception e) {
            // On failure the listener gets onError and the flag stays false, so no timer runs.
            Log.i("robin", "录音异常:" + e.toString());
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            e.printStackTrace();
        }
    }


    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            while (recording && timerThread == Thread.currentThread()) {
                try {
                    Thread.sleep(100);
                    elapsedTime += 100;

                    if (listener != null) {
                        listener.onTick(elapsedTime);

                        if (recorder != null) {
                            int amps = recorder.getMaxAmplitude();
                            // Scales the peak amplitude since the last call by 1/35 and caps it at
                            // 200: 3500 gives 100, and 10000 gives 285, capped to 200.
                            listener.onAmplitude(elapsedTime, Math.min(200, amps / 35));
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };


    private void requestPermissionAndStart() {
        List<Permission> permissionList = new ArrayList<>();
        permissionList.add(new Permission(Manifest.permission.RECORD_AUDIO, "麦克风录音", true));
        PermissionManager.getInstance().requestPermissions(10, "", permissionList, new PermissionCallback() {
            /**
             * 应用缺少必要的权限！该功能暂时无法使用
             * @param requestCode
             */
            @Override
            public void onForceDenied(int requestCode) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            /**
             * 授权失败，请重新授权
             */
            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                // Recording starts before onResult(true), so onStart and the first tick arrive
                // first; a failed start gives onError and still onResult(true).
                doStartRecording();
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
    }
}
