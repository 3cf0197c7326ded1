/*
 * A message dialog whose confirm button hands the share param to the function router's
 * share-select screen.
 */
package share;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.ShareParam;

import app.api.ServiceLocator;

/**
 * Offers to share; confirming picks the users to share with.
 */
public class ShareDialog extends MessageDialog {
    private final ShareParam param;

    public ShareDialog(Context context, ShareParam param) {
        super(context, "分享", "分享给好友");
        this.param = param;
    }

    @Override
    protected void onConfirm() {
        ServiceLocator.getFunctionRouter().openShareSelect(param);
    }
}
