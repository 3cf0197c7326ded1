package dialog;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.TipPopup;

import app.api.ServiceLocator;

/**
 * A tip popup of the server: confirming opens its route; the dismiss listener is told when it
 * closes.
 */
public class PopupDialog extends MessageDialog {
    private final TipPopup tipPopup;

    public PopupDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup.getTitle(), tipPopup.getContent());
        this.tipPopup = tipPopup;
    }

    /**
     * This is the same as setOnDismissListener, and the listener is told however the dialog
     * closes.
     */
    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    protected void onConfirm() {
        // The route is opened exactly as the server sent it.
        ServiceLocator.getFunctionRouter().openUrl(tipPopup.getUrl());
    }
}
