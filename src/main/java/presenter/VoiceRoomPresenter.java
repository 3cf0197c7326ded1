package presenter;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomBaseP;

import java.util.List;

import app.ui.BaseUserPresenter;
import app.view.IView;
import event.EventListener;
import session.UserSession;
import voiceroom.VoiceRoomManager;

/**
 * The base of the presenters of screens with a voice room: the room the user entered, and the
 * pushes of the registry, handed on to onReceived. A pushed closing of the room leaves it. The
 * voice room manager and the user's session are told of the room entered or left.
 */
public abstract class VoiceRoomPresenter extends BaseUserPresenter implements EventListener {
    public boolean voiceRoomEntered;
    private VoiceRoomBaseP voiceRoomP;

    public abstract IView getIView();

    @Override
    public IView getView() {
        return getIView();
    }

    public VoiceRoomBaseP getVoiceRoomP() {
        return voiceRoomP;
    }

    public void setVoiceRoomP(VoiceRoomBaseP voiceRoomP) {
        this.voiceRoomP = voiceRoomP;
        // A null room means the room was left. The flag and everything below follow from that.
        voiceRoomEntered = voiceRoomP != null;
        // After leaving, the controller is given room id 0.
        VoiceRoomManager.getController().setRoom(getRoomId());
        // The router reads where the user is: a voice room is a room of type 3.
        UserSession.getInstance().inVoiceRoom = voiceRoomEntered;
        UserSession.getInstance().roomType = voiceRoomEntered ? 3 : 0;
    }

    public int getRoomId() {
        return voiceRoomP == null ? 0 : voiceRoomP.getId();
    }

    public boolean isInVoiceRoom() {
        return voiceRoomP != null;
    }

    public User getCurrentUser() {
        return RuntimeData.getInstance().getUser();
    }

    public boolean checkCallbackData(BaseProtocol protocol, boolean showError) {
        return handleProtocol(protocol, showError);
    }

    /**
     * Registers for the pushes of the voice room.
     */
    public abstract void registerVoiceRoom();

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void onEvent(String module, List items) {
        onReceived(module, items);
    }

    public void onReceived(String module, List items) {
        // Only the first item is read. It is cast to VoiceRoom, and an empty list is skipped.
        if ("voice_room".equals(module) && !items.isEmpty() && ((VoiceRoom) items.get(0)).isClose()) {
            setVoiceRoomP(null);
        }
    }
}
