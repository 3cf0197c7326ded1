/*
 * Declares one request that sends a string parameter and delivers a RedPacket through its
 * callback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

public interface RedPacketService {

    void requestRedPacket(String param, RequestDataCallback<RedPacket> callback);

}
