/*
 * Requests red packet details by posting the packet id to "/api/red_packets/detail" through
 * HTTPCaller. The response is parsed into RedPacket and handed to the caller's callback, and
 * getInstance hands out one lazily created repository.
 */
package app.core;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

import java.util.ArrayList;
import java.util.List;

import app.api.RedPacketService;

/**
 * 红包
 */
public class RedPacketRepository implements RedPacketService {

    public static RedPacketRepository instance;

    public static RedPacketService getInstance() {
        if (instance == null) {
            instance = new RedPacketRepository();
        }
        return instance;
    }

    @Override
    public void requestRedPacket(String id, RequestDataCallback<RedPacket> callback) {
        String url = RuntimeData.getInstance().getURL("/api/red_packets/detail");
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The id is the only form field, and it is sent as given.
        nameValuePairs.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(RedPacket.class, url, nameValuePairs, callback);
    }

}
