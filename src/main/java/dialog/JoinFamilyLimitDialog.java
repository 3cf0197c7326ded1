package dialog;

import android.content.Context;

import com.app.dialog.TipDialog;
import com.app.model.protocol.bean.TipPopup;

/**
 * Tells the user that no more families can be joined.
 */
public class JoinFamilyLimitDialog extends TipDialog {

    public JoinFamilyLimitDialog(Context context, TipPopup tipPopup) {
        // Only the popup's title and content are used; its route is not.
        super(context, tipPopup.getTitle(), tipPopup.getContent());
    }
}
