/*
 * Runs on the worker thread's looper and turns queued messages back into calls on RtcEngineThread.
 * Each code matches the one a worker method passes to dispatchIfNeeded, so the re-invoked method
 * now passes its thread check and does the work. arg1 carries a uid and obj the payload.
 */
package app.rtc;

import android.os.Handler;
import android.os.Message;

import com.app.util.MLog;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class EngineHandler extends Handler {
    public RtcEngineThread worker;

    public EngineHandler(RtcEngineThread worker) {
        this.worker = worker;
    }

    /**
     * After release, handleMessage drops every message, including ones already queued.
     */
    public void release() {
        this.worker = null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Guards against messages delivered after exit, which releases the handler before quitting
        // the looper.
        if (worker == null) {
            MLog.w("handler is already released! " + msg.what);
            return;
        }

        switch (msg.what) {
            case 8208:
                worker.joinChannel((ChannelConfig) msg.obj);
                break;

            case 8209:
                worker.leaveChannel();
                break;

            case 4112:
                worker.exit();
                break;

            case 4113:
                worker.startLastmileTest();
                break;

            case 4114:
                worker.stopLastmileTest();
                break;

            case 8213:
                worker.switchChannel((ChannelConfig) msg.obj);
                break;

            case 8229:
                // obj is the Boolean boxed by the sending method and unboxed here.
                worker.muteAllRemoteAudio((Boolean) msg.obj);
                break;

            case 8226:
                worker.muteLocalAudio((Boolean) msg.obj);
                break;

            case 8227:
                // arg1 carries the remote uid passed through dispatchIfNeeded.
                worker.muteRemoteAudio(msg.arg1, (Boolean) msg.obj);
                break;

            case 8212:
                worker.setSpeakerphoneEnabled((Boolean) msg.obj);
                break;
            case 8228:
                // Codes 8228 and 4115 go to hook methods whose bodies are empty in
                // RtcEngineThread; subclasses can override them.
                worker.onRemoteAudioMuted(msg.arg1, (Boolean) msg.obj);
                break;
            case 4115:
                worker.onVolumeIndication((Integer) msg.obj);
                break;
            case 4116:
                worker.startChannelMediaRelay((ChannelMediaRelayConfiguration) msg.obj);
                break;
            case 4117:
                worker.stopChannelMediaRelay();
                break;
            case 4118:
                worker.updateChannelMediaRelay((ChannelMediaRelayConfiguration) msg.obj);
                break;
            case 4119:
                worker.stopAudioMixing();
                break;
            case 4120:
                worker.pauseAudioMixing();
                break;
            case 4121:
                worker.resumeAudioMixing();
                break;
            case 4128: {
                worker.startAudioMixing((AudioMixingConfig) msg.obj);
            }
            break;
            case 4129:{
                // Position and volume arrive as autoboxed Integers and are unboxed by the int
                // cast.
                int position = (int) msg.obj;
                worker.setAudioMixingPosition(position);
                break;
            }
            case 4130:{
                int volume = (int) msg.obj;
                worker.adjustAudioMixingVolume(volume);
                break;
            }
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
