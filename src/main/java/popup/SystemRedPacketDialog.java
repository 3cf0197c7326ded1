/*
 * Shows a red packet's content under a fixed title, with the confirm button relabelled. Confirming
 * sends the packet's id to the red packet service and shows the server's reason text as a toast
 * when an answer comes back.
 */
package popup;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

import app.api.ServiceLocator;

/**
 * A red packet from the system; opening it asks the server for it and tells the result.
 */
public class SystemRedPacketDialog extends MessageDialog {
    private final RedPacket redPacket;

    public SystemRedPacketDialog(Context context, RedPacket redPacket) {
        super(context, "红包", redPacket.getContent());
        this.redPacket = redPacket;
        setConfirmText("开");
    }

    @Override
    protected void onConfirm() {
        // The id is sent as its decimal string; an answer of null shows nothing.
        ServiceLocator.getRedPacketService().requestRedPacket(String.valueOf(redPacket.getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket opened) {
                if (opened != null) {
                    showToast(opened.getError_reason());
                }
            }
        });
    }
}
