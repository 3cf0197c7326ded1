package dialog;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;

/**
 * A tip popup of the server whose confirm button opens its route.
 */
public class TopicSelectDialog extends PopupDialog {

    public TopicSelectDialog(Context context, TipPopup tipPopup) {
        // Adds nothing to PopupDialog; the popup's title, content and route drive it.
        super(context, tipPopup);
    }
}
