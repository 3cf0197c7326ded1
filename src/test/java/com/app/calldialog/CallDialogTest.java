/*
 * Checks the incoming video-call dialog against a call server started before each test. ring
 * builds an AgoraDialog from JSON, with fr choosing the card, shows it through the router and
 * notes the request count in before. responded waits for any request after that count and returns
 * the last /api/calls/request_agora_info fields, whose type names the outcome: timeout, reject,
 * accept or close. A test that needs a second outcome resets before itself. The cleanup stops
 * whichever server callServer holds and clears CallHolder.activeCall so no call carries into the
 * next test.
 */
package com.app.calldialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import app.api.ServiceLocator;
import audio.AudioRecorderHolder;
import call.CallHolder;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CallDialogTest extends BackendTest {
    private final Gson gson = new Gson();
    private BackendServer callServer;
    /**
     * Request count taken by ring, or reset by a test, so responded waits only for the request
     * caused by the next action.
     */
    private int before;

    @Before
    public void startApp() throws Exception {
        // User 7 matches the call's receiver id, so this user gets the call.
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7,\"nickname\":\"小月\",\"sex\":0}", User.class);
        callServer = new BackendServer(new File("src/test/resources/server-call"));
        RuntimeData.getInstance().getAppConfig().serverUrl = callServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopCallServer() {
        // Stops the server callServer holds at the end, which is the replacement when a test
        // swapped it.
        callServer.stop();
        CallHolder.activeCall = null;
    }

    /** An incoming call from user 80 arrives, as the server pushes it, and its dialog shows. */
    private Dialog ring(String fr) {
        // fr "fast" shows the speed-dating card and "single" the small card; the 30-second timeout
        // drives the countdown text.
        AgoraDialog call = gson.fromJson("{\"id\":\"call-9\",\"type\":\"call\",\"call_type\":\"video\",\"fr\":\"" + fr + "\",\"timeout\":30,"
                + "\"sender\":{\"id\":80,\"nickname\":\"来电者\",\"sex\":1,\"age\":\"25\"},\"receiver\":{\"id\":7,\"nickname\":\"小月\"},\"price\":\"50钻石/分钟\","
                + "\"small_info\":{\"status\":1,\"title\":\"视频来电\",\"descriptions\":\"来电者邀请你视频\",\"from_text\":\"来自推荐\"},"
                + "\"matching_info\":{\"content\":\"你们都喜欢旅行\",\"matching_text\":\"95%\"}}", AgoraDialog.class);
        before = callServer.getRequests().size();
        ServiceLocator.getFunctionRouter().showAgoraDialog(call);
        // Idling lets the posted show run before the latest dialog is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallDialog && dialog.isShowing());
        return dialog;
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Map<String, String> responded() throws Exception {
        // Waits for any new request and then reads the newest request_agora_info, assuming that
        // request is the one the action caused.
        await(() -> callServer.getRequests().size() > before);
        return callServer.lastRequest("/api/calls/request_agora_info").fields;
    }

    @Test
    public void anUnansweredCallShowsItsCardAndHeaderAndHangsUpAtTheTimeout() throws Exception {
        Dialog dialog = ring("single");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.small_dialog).getVisibility());
        assertEquals("视频来电", text(dialog, R.id.tv_title));
        // 29 or 30 is accepted because the countdown may already have ticked once.
        assertTrue(text(dialog, R.id.tv_time).matches("(29|30)s后未接将自动挂断"));
        assertEquals("来电者", text(dialog, R.id.tv_nickname));
        assertEquals("ID:80", text(dialog, R.id.tv_id));
        assertEquals("邀请你视频通话", text(dialog, R.id.tv_call_tip));
        assertEquals("50钻石/分钟", text(dialog, R.id.tv_price));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.svga_answer).getVisibility());
        assertEquals("the speed-dating card is for fast calls", View.GONE, dialog.findViewById(R.id.speed_dating).getVisibility());

        // Ten seconds bring it to 19 or 20; twenty-one more pass the 30-second timeout, so the
        // dialog reports timeout and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("the countdown goes on", text(dialog, R.id.tv_time).matches("(19|20)s后未接将自动挂断"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("timeout", responded().get("type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRejectedCallCloses() throws Exception {
        Dialog dialog = ring("single");
        // Showing the same call again returns the dialog already on screen instead of a second
        // one.
        assertSame("a call shown again takes the same dialog", dialog, ring("single"));
        dialog.findViewById(R.id.iv_hangup).performClick();
        assertEquals("reject", responded().get("type"));
        // The request names the call by its id as the target.
        assertEquals("call-9", callServer.lastRequest("/api/calls/request_agora_info").fields.get("target"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAnsweredCallCountsItsDurationOffersARechargeAndCloses() throws Exception {
        Dialog dialog = ring("single");
        dialog.findViewById(R.id.iv_call_answer).performClick();
        assertEquals("accept", responded().get("type"));
        await(() -> dialog.findViewById(R.id.tv_duration).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.svga_answer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.small_dialog).getVisibility());
        // Three seconds after answering the timer reads 00:02 or 00:03, depending on when it
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(dialog, R.id.tv_duration).matches("通话时长：00:0[23]"));

        assertEquals("余额不足，去充值", text(dialog, R.id.tv_balance_insufficient));
        dialog.findViewById(R.id.tv_balance_insufficient).performClick();
        assertTrue("the recharge opens over the call", ShadowDialog.getLatestDialog() != dialog);

        // before is reset so responded waits for the close request, not the accept sent earlier.
        before = callServer.getRequests().size();
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        assertEquals("close", responded().get("type"));
        assertFalse(dialog.isShowing());
        // Closing also clears the held active call.
        assertNull(CallHolder.activeCall);
    }

    @Test
    public void aFastCallShowsTheSpeedDatingCard() throws Exception {
        Dialog dialog = ring("fast");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.speed_dating).getVisibility());
        assertEquals("视频速配", text(dialog, R.id.tv_speeddating_title));
        assertEquals("95%", text(dialog, R.id.tv_match));
        assertEquals("你们都喜欢旅行", text(dialog, R.id.tv_speeddating_tip));
        assertEquals("来电者", text(dialog, R.id.tv_left_nickname));
        assertEquals("小月", text(dialog, R.id.tv_right_nickname));
    }

    @Test
    public void aRefusedAnswerOrCallBackShowsTheServersReason() throws Exception {
        // The old server is stopped first, and the app is pointed at one that refuses; the dialog
        // then shows the server's reason as a toast.
        callServer.stop();
        callServer = new BackendServer(new File("src/test/resources/server-refused"));
        RuntimeData.getInstance().getAppConfig().serverUrl = callServer.start();
        Dialog dialog = ring("single");
        // Toasts are cleared before each step so an earlier toast cannot satisfy the wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.iv_call_answer).performClick();
        await(() -> "对方已取消".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // A call back to user 62 through AudioRecorderHolder gets the same refusal and shows the
        // same reason.
        AudioRecorderHolder.getInstance().dispatchUserAction(gson.fromJson("{\"id\":62}", User.class), "video", "call_log");
        await(() -> "对方已取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
