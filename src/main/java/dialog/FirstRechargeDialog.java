package dialog;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;

/**
 * A tip popup of the server whose confirm button opens its route.
 */
public class FirstRechargeDialog extends PopupDialog {

    /**
     * Adds nothing to PopupDialog; the popup's title, content and route drive it.
     */
    public FirstRechargeDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup);
    }
}
