/*
 * Holds the backgrounds from one tab's address in a list that the screen reads through getModes.
 * The last accepted reply is kept as the page used for paging. The address and the room id must be
 * set before loadData, since every request reads them. loadMore asks for the page after the one
 * held, and confirmSelectedMode sends the picked id together with that page to the voice room
 * service.
 */
package roombg;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.VoiceRoomModeP;

import java.util.ArrayList;
import java.util.List;

import app.api.ServiceLocator;
import app.core.ServiceProvider;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the backgrounds of one kind from its tab's address, page by page, and sets the one picked
 * for the voice room.
 */
public class SetBgPresenter extends BasePresenter {
    private final SetBgView view;
    private final List<RoomMode> modes = new ArrayList<>();
    private String url;
    private int voiceRoomId;
    /**
     * Starts empty, so a loadMore before any reply asks for the page after its default
     * current_page.
     */
    private VoiceRoomModeP page = new VoiceRoomModeP();

    public SetBgPresenter(SetBgView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoiceRoomId(int voiceRoomId) {
        this.voiceRoomId = voiceRoomId;
    }

    public List<RoomMode> getModes() {
        return modes;
    }

    /**
     * The last page loaded.
     */
    public BaseListProtocol getPageInfo() {
        return page;
    }

    public void loadData() {
        load(1);
    }

    public void loadMore() {
        load(page.getCurrent_page() + 1);
    }

    private void load(final int pageNumber) {
        ServiceProvider.post(url, VoiceRoomModeP.class, new RequestDataCallback<VoiceRoomModeP>(this) {
            @Override
            public void dataCallback(VoiceRoomModeP p) {
                // Only an accepted, error-free reply changes the list and calls updateModes.
                // requestDataFinish runs either way.
                if (handleProtocol(p, true) && p.isErrorNone()) {
                    page = p;
                    // Page 1 replaces the list; any other page appends to it.
                    if (pageNumber == 1) {
                        modes.clear();
                    }
                    if (p.getModes() != null) {
                        modes.addAll(p.getModes());
                    }
                    view.updateModes();
                }
                view.requestDataFinish();
            }
        }, "voice_room_id", voiceRoomId, "page", pageNumber);
    }

    public void confirmSelectedMode(int modeId) {
        ServiceLocator.getVoiceRoomService().requestVoiceRoomModeWith(voiceRoomId, String.valueOf(modeId), page, new RequestDataCallback<VoiceRoomModeP>(this) {
            @Override
            public void dataCallback(VoiceRoomModeP p) {
                // The server's reason is toasted for every accepted reply, whether it succeeded or
                // not. Only an error-free reply closes the screen.
                if (handleProtocol(p, true)) {
                    view.showToast(p.getError_reason());
                    if (p.isErrorNone()) {
                        view.closeDelayed();
                    }
                }
            }
        });
    }
}
