package popup;

import android.content.Context;

import com.app.model.protocol.bean.RedPacket;

/**
 * A red packet from a user, opened like the system's.
 */
public class UserRedPacketDialog extends SystemRedPacketDialog {

    public UserRedPacketDialog(Context context, RedPacket redPacket) {
        // Opening sends the same request as the system packet, with this packet's id.
        super(context, redPacket);
    }
}
