package popup;

import android.content.Context;

import com.app.dialog.TipDialog;
import com.app.model.protocol.bean.InterAction;

/**
 * Shows an interaction pushed by the server: its title and content.
 */
public class InteractionTipDialog extends TipDialog {

    public InteractionTipDialog(Context context, InterAction interAction) {
        // Title and content are read once, when the dialog is built.
        super(context, interAction.getTitle(), interAction.getContent());
    }
}
