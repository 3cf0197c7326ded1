/*
 * Checks the navigator behind ServiceLocator's function router when a user update or an
 * interaction event arrives. Restoring an account signs in and moves from the login screen to the
 * main screen. Cancelling asks for confirmation and then cancels the account on the server. An
 * interaction action shows a tip whose confirm logs out. Each test builds an activity, feeds the
 * router a bean parsed by Gson, drains the main looper, clicks the latest dialog, and then checks
 * server requests, RuntimeData and the next started screen.
 */
package app.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.app.dialog.MessageDialog;
import com.app.dialog.TipDialog;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ServiceLocator;
import dialog.AccountDialog;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AccountAndLogoutTest extends BackendTest {
    private final Gson gson = new Gson();
    /**
     * Both ids are 9, which the server receives as the string "9".
     */
    private final User user = gson.fromJson("{\"id\":9,\"user_id\":9}", User.class);
    private AppNavigator router;

    @Before
    public void router() {
        // The cast requires the router to be an AppNavigator, so the tests can call its event
        // methods directly.
        router = (AppNavigator) ServiceLocator.getFunctionRouter();
    }

    /**
     * Drains the main looper first, so a dialog shown by queued main-thread work is the one
     * returned.
     */
    private Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private String startedScreen(android.app.Activity activity) {
        // Throws NullPointerException when the activity started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void restoringTheAccountSignsItInFromTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen is already up when the user arrives, so the screen started after
        // sign-in is read from it.
        router.onUserUpdated(user);
        Dialog dialog = shown();
        assertTrue(dialog instanceof AccountDialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Login status turns true once the fetch by uid has answered, so this is the point to
        // check the request and the user.
        await(() -> RuntimeData.getInstance().getLoginStatus());
        assertEquals("9", server.lastRequest("/api/fetch_user_by_uid").fields.get("uid"));
        assertEquals(9, RuntimeData.getInstance().getUser().getId());
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), startedScreen(login));
    }

    @Test
    public void cancellingAsksAgainThenCancelsTheAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        router.onUserUpdated(user);
        // Cancel on the first dialog does not cancel yet; it opens a confirmation, and the exact
        // class is compared rather than a subclass.
        shown().findViewById(R.id.tv_cancel).performClick();
        Dialog confirm = shown();
        assertEquals(MessageDialog.class, confirm.getClass());
        confirm.findViewById(R.id.tv_confirm).performClick();
        await(() -> server.lastRequest("/api/cancel_base_action") != null);
        assertEquals("9", server.lastRequest("/api/cancel_base_action").fields.get("id"));
        // The login screen restarts only after the cancel request is answered, so the test waits
        // for the intent before reading it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), startedScreen(login));
    }

    @Test
    public void interactionActionLogsOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeData.getInstance().user = user;
        RuntimeData.getInstance().setLoginStatus(true);
        // Sets state that logout must clear: the voice-room flag and a non-default "lang" common
        // field.
        UserSession.getInstance().inVoiceRoom = true;
        HTTPCaller.Instance().updateCommonField("lang", "xx");
        router.onInteractionAction(gson.fromJson("{\"sid\":\"kicked\",\"title\":\"下线\",\"content\":\"账号在别处登录\"}", InterAction.class));
        Dialog tip = shown();
        assertTrue(tip instanceof TipDialog);
        tip.findViewById(R.id.tv_confirm).performClick();
        assertFalse(RuntimeData.getInstance().getLoginStatus());
        assertNull(RuntimeData.getInstance().getUser());
        assertFalse(UserSession.getInstance().isInVoiceRoom());
        assertEquals(LoginActivity.class.getName(), startedScreen(main));
        // After logout the built query carries the device's default language again, which shows
        // the earlier "lang" value was reset.
        assertTrue(HTTPCaller.checkRequest("", null, true, HTTPCaller.Instance()).contains("lang=" + java.util.Locale.getDefault().getLanguage()));
    }
}
