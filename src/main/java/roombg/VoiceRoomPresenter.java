/*
 * Asks the voice room service for the background kinds of the room held in the param, and hands an
 * accepted, error-free reply to the view. setParam must be called before loadRooms, which reads
 * the room id from the param.
 */
package roombg;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.VoiceRoomModeP;

import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the kinds of backgrounds of the voice room the screen was opened with.
 */
public class VoiceRoomPresenter extends BasePresenter {
    private final VoiceRoomView view;
    private FamilyVoiceRoomP param;

    public VoiceRoomPresenter(VoiceRoomView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setParam(FamilyVoiceRoomP param) {
        this.param = param;
    }

    public FamilyVoiceRoomP getParam() {
        return param;
    }

    public void loadRooms() {
        ServiceLocator.getVoiceRoomService().requestVoiceRoomMode(param.getVoice_room_id(), new RequestDataCallback<VoiceRoomModeP>(this) {
            @Override
            public void dataCallback(VoiceRoomModeP p) {
                // Any other reply leaves the view untold.
                if (handleProtocol(p, true) && p.isErrorNone()) {
                    view.showModes(p);
                }
            }
        });
    }
}
