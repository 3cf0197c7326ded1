/*
 * Checks ServiceLocator's APIs against the backend that BackendTest provides: a call to a path it
 * answers, a path it has no answer for, and a server that cannot be reached. Each test stores the
 * callback's answer in an AtomicReference and uses await until it is set, since the answer arrives
 * asynchronously.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest extends BackendTest {

    @Test
    public void joinFamilyReachesTheServerAndReturnsTheFamily() throws Exception {
        AtomicReference<Family> answer = new AtomicReference<>();
        ServiceLocator.getFamilyApi().joinFamily("12", "hello", new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family family) {
                answer.set(family);
            }
        });
        await(() -> answer.get() != null);
        assertTrue(answer.get().isErrorNone());
        assertEquals(12, answer.get().getId());
        // lastRequest gives what was actually posted, so the family id and the message are checked
        // as sent fields as well as in the answer.
        BackendServer.Request request = server.lastRequest("/api/families/join_family");
        assertEquals("POST", request.method);
        assertEquals("12", request.fields.get("family_id"));
        assertEquals("hello", request.fields.get("content"));
    }

    @Test
    public void aPathTheServerHasNoAnswerForGivesItsError() throws Exception {
        AtomicReference<SignInListP> answer = new AtomicReference<>();
        ServiceLocator.getMatchService().loadSignInList(new RequestDataCallback<SignInListP>() {
            @Override
            public void dataCallback(SignInListP p) {
                answer.set(p);
            }
        });
        await(() -> answer.get() != null);
        // A path the backend does not answer comes back as a general error carrying the backend's
        // reason, not as null.
        assertTrue(answer.get().isGeneralError());
        assertEquals("no answer for /api/load_sign_in_list", answer.get().getError_reason());
    }

    @Test
    public void anUnreachableServerGivesNull() throws Exception {
        // Nothing listens on port 1 of the local machine, so the connection fails.
        RuntimeData.getInstance().getAppConfig().serverUrl = "http://127.0.0.1:1";
        AtomicReference<Object[]> answer = new AtomicReference<>();
        ServiceLocator.getFamilyApi().joinFamily("12", "", new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family family) {
                // Wrapped in an array so a null answer still makes the reference non-null and ends
                // the wait.
                answer.set(new Object[]{family});
            }
        });
        await(() -> answer.get() != null);
        assertNull(answer.get()[0]);
    }
}
