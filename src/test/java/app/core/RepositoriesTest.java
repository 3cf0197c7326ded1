/*
 * Calls two services from ServiceLocator against the stub backend set up by BackendTest. One test
 * reads the user list's tabs; the other fetches a red packet by id and also checks the id field
 * the server received. Each test stores the callback's answer in an AtomicReference and polls it
 * with await before asserting.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest extends BackendTest {

    @Test
    public void shareTabsAreLoaded() throws Exception {
        AtomicReference<UserListP> answer = new AtomicReference<>();
        ServiceLocator.getUserListService().requestUserList(new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP p) {
                answer.set(p);
            }
        });
        await(() -> answer.get() != null);
        assertEquals(2, answer.get().getTabs().size());
        // Index 1 is the second of the two tabs, and its URL comes from the backend's canned
        // response.
        assertEquals("/api/users/friends", answer.get().getTabs().get(1).getUrl());
    }

    @Test
    public void redPacketDetailIsLoadedById() throws Exception {
        AtomicReference<RedPacket> answer = new AtomicReference<>();
        ServiceLocator.getRedPacketService().requestRedPacket("88", new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket p) {
                answer.set(p);
            }
        });
        await(() -> answer.get() != null);
        assertEquals(88, answer.get().getId());
        // The id travels in the request fields as the string "88", while the parsed bean exposes
        // it as the number 88.
        assertEquals("88", server.lastRequest("/api/red_packets/detail").fields.get("id"));
    }
}
