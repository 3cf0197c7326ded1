package app.ui;

import app.view.IView;
import protocol.ProtocolListener;

/**
 * A presenter of a part of the screen that shows the user's data.
 */
public class BaseUserPresenter extends BasePresenter {

    /**
     * The view this presenter drives; none unless a subclass has one.
     */
    @Override
    public IView getView() {
        // With no view, handleProtocol never shows its failure toast for this class unless a
        // subclass returns one.
        return null;
    }

    /**
     * Told of the answers that end the session; none unless a subclass has one.
     */
    public ProtocolListener getListener() {
        return null;
    }

    /**
     * Told of a change of the status the presenter follows; nothing unless a subclass cares.
     */
    public void onStatusChanged(int status) {
    }

    /**
     * Told that a task the presenter started has ended; nothing unless a subclass cares.
     */
    public void onResult(int taskId) {
    }
}
