/*
 * Fetches the invitation for the type when the dialog is created, shows its content, and keeps it
 * so that confirming can copy its link.
 */
package share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.app.base.R;
import com.app.dialog.MessageDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;

import app.api.ServiceLocator;

/**
 * Shows the invitation of the share type the server gives; confirming copies its link.
 */
public class LinkShareDialog extends MessageDialog {
    private final String type;
    /**
     * Stays null until a successful reply arrives.
     */
    private InviteShareP invite;

    public LinkShareDialog(Context context, String type) {
        super(context, "分享", "");
        this.type = type;
        setConfirmText("复制链接");
    }

    @Override
    public void onCreated() {
        ServiceLocator.getAppConfigApi().loadInviteShare(type, "", new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP p) {
                // A null or error reply leaves the content empty and invite null.
                if (p != null && p.isErrorNone()) {
                    invite = p;
                    ((TextView) findViewById(R.id.tv_content)).setText(p.getContent());
                }
            }
        });
    }

    @Override
    protected void onConfirm() {
        // Confirming before the reply arrives copies nothing.
        if (invite != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The share type is used as the clip label.
            clipboard.setPrimaryClip(ClipData.newPlainText(type, invite.getUrl()));
        }
    }
}
