package roombg;

import com.app.model.protocol.bean.VoiceRoomModeP;

import app.view.IView;

/**
 * The voice room background screen, as its presenter drives it.
 */
public interface VoiceRoomView extends IView {
    /**
     * Called only when the modes have loaded without error.
     */
    void showModes(VoiceRoomModeP mode);
}
