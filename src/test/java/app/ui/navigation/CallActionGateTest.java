/*
 * Tests for how a call started through onUserAction is gated by a tip popup from the server. With
 * the default server, request_agora_info goes out at once and a pending call dialog is registered.
 * usePopupServer points the app at a second server that answers with a popup. That popup holds the
 * call request until its confirm button is clicked, and the request is dropped if a browser URL is
 * opened before the popup is dismissed. The After method stops that second server.
 */
package app.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.api.ServiceLocator;
import audio.AudioRecorderHolder;
import dialog.PopupDialog;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CallActionGateTest extends BackendTest {
    /**
     * The callee's id, 42, must reach the server as the "target" field, sent as the string "42".
     */
    private final User callee = new Gson().fromJson("{\"id\":42}", User.class);
    private BackendServer popupServer;
    private AppNavigator router;

    @Before
    public void startApp() {
        // The activity is only built so a foreground screen exists for the dialogs; the reference
        // is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        router = (AppNavigator) ServiceLocator.getFunctionRouter();
    }

    @After
    public void stopPopupServer() {
        // Only the popup tests start this server, so the other tests leave the field null.
        if (popupServer != null) {
            popupServer.stop();
        }
    }

    /** The server the app asks now; the popup one answers the check with a tip popup. */
    private BackendServer usePopupServer() throws Exception {
        popupServer = new BackendServer(new File("src/test/resources/server-popup"));
        // start() returns the server's address; assigning it to serverUrl sends later requests
        // there, so the popup tests read requests from popup and not from server.
        RuntimeData.getInstance().getAppConfig().serverUrl = popupServer.start();
        return popupServer;
    }

    private PopupDialog awaitPopup() throws Exception {
        // The latest shown dialog is polled until it is a PopupDialog, because the popup appears
        // only after the server replies.
        await(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        return (PopupDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutAPopupTheCallStartsAtOnce() throws Exception {
        router.onUserAction(callee, "video", null);
        // A pending dialog appearing shows the call went ahead; isCall below tells it apart from
        // other pending dialogs.
        await(() -> AudioRecorderHolder.getInstance().getPendingDialog() != null);
        BackendServer.Request call = server.lastRequest("/api/calls/request_agora_info");
        assertEquals("42", call.fields.get("target"));
        assertEquals("video", call.fields.get("type"));
        assertTrue(AudioRecorderHolder.getInstance().getPendingDialog().isCall());
    }

    @Test
    public void aPopupHoldsTheCallUntilItCloses() throws Exception {
        BackendServer popup = usePopupServer();
        router.onUserAction(callee, "audio", null);
        PopupDialog dialog = awaitPopup();
        // The sleep and main-looper idle give a request that was not held time to be sent, so the
        // null check means it was held and not just slow.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup.lastRequest("/api/calls/request_agora_info"));
        // Clicking confirm releases the held call, and its type must still be "audio".
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> popup.lastRequest("/api/calls/request_agora_info") != null);
        assertEquals("audio", popup.lastRequest("/api/calls/request_agora_info").fields.get("type"));
    }

    @Test
    public void aPopupThatSendsTheUserToTheBrowserDropsTheCall() throws Exception {
        BackendServer popup = usePopupServer();
        router.onUserAction(callee, "audio", null);
        Dialog dialog = awaitPopup();
        // The browser URL is opened before dismissing; that order is what makes the later
        // dismissal drop the call instead of starting it.
        router.openUrl("browser://https://127.0.0.1/vip");
        dialog.dismiss();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup.lastRequest("/api/calls/request_agora_info"));
    }
}
