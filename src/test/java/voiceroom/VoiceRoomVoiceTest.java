/*
 * These tests cover the voice room's RTC worker: entering the room from the family chat, joining
 * it again through the router, muting and unmuting from the room's settings dialog, and a worker
 * that is replaced after it exits. The recorder listener turns the worker's status callbacks into
 * strings, "status msg" for the three-argument form and "status stats" for the form that carries
 * stats. Tests wait on those strings. stopEngine clears the room and session and exits the worker,
 * then waits until it is no longer alive, so each test gets a new worker, as
 * anExitedWorkerIsStartedAgainWithItsRole shows for one exit.
 */
package voiceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.ServiceLocator;
import app.rtc.AgoraStatusListener;
import app.rtc.RtcEngineThread;
import app.rtc.RtcStats;
import app.ui.navigation.AppNavigator;
import c.m.m.activity.GalnoRioActivityCMM;
import c.m.m.activity.MoLiaoVoiceRoomActivity;
import session.SessionManager;
import videoengine.VideoEngineManager;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomVoiceTest extends BackendTest {
    /**
     * A copy-on-write list, so the worker's callbacks can add while await reads.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    private final AgoraStatusListener recorder = new AgoraStatusListener() {
        // For example, status 28 with msg "1" is recorded as "28 1".
        public void agoraStatus(int status, int code, String msg) {
            statuses.add(status + " " + msg);
        }

        // Drops the code and the stats themselves: status 3 becomes "3 stats".
        public void agoraStatus(int status, int code, String msg, RtcStats stats) {
            statuses.add(status + " stats");
        }
    };

    @After
    public void stopEngine() throws Exception {
        // Room 0 leaves the voice room; the first test checks that voice is inactive after this
        // call.
        VoiceRoomManager.getController().setRoom(0);
        SessionManager.getInstance().reset();
        RtcEngineThread worker = VideoEngineManager.instance().getWorker();
        worker.exit();
        // Waits until the worker's alive flag drops, so the next test's getWorker builds a new
        // one.
        await(() -> !worker.alive);
    }

    private boolean tipShows(AppNavigator router) {
        router.showNotify(new Gson().fromJson("{\"title\":\"新消息\",\"duration\":3,\"sender_id\":4,\"chat_list_show\":true}", Notify.class));
        // Read right away, before the main looper runs, while the 3-second tip can still be
        // showing.
        boolean shown = router.topTipView != null && router.topTipView.isShowing();
        // Five seconds is longer than the tip's 3-second duration, so the tip has gone before the
        // next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    @Test
    public void theVoiceRoomEnteredInTheFamilyChatIsJoinedAgainFromTheRouterAndItsSettingsMuteAndUnmute() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric reports permissions as denied until they are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Id 7 is the uid the engine is expected to join with below.
        RuntimeData.getInstance().user = new Gson().fromJson("{\"id\":7,\"role\":\"member\",\"mic_open\":true,\"family\":{\"id\":3}}", User.class);
        AppNavigator router = (AppNavigator) ServiceLocator.getFunctionRouter();
        // The user enters family 12's voice room, 30, in the family chat; the chat tip shows there.
        Family family = new Family();
        family.setId(12);
        router.openGalnoRio(family);
        // peek leaves the intent in the queue, and getNextStartedActivity then takes it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<GalnoRioActivityCMM> chat = Robolectric.buildActivity(GalnoRioActivityCMM.class, shadowOf(main).getNextStartedActivity()).setup();
        tap(chat.get().findViewById(android.R.id.content), "进入语音房");
        await(() -> VoiceRoomManager.getController().isVoiceActive());
        assertTrue("in the family chat", tipShows(router));

        // Closed, the chat leaves the user in the room, where no chat tip shows.
        chat.pause().stop().destroy();
        // A new home screen stands in front once the chat is destroyed, and the tip check is
        // repeated there.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse("in the voice room", tipShows(router));

        // The room's voice stops; joining the room from the router starts it again.
        VideoEngineManager.instance().getWorker().leaveChannel();
        await(() -> !VoiceRoomManager.getController().isVoiceActive());
        // Family 12's room is channel "30" on the engine, joined as user 7.
        router.joinVoiceRoom(12, "");
        await(() -> VoiceRoomManager.getController().isVoiceActive());
        RtcEngineThread worker = VideoEngineManager.instance().getWorker();
        assertEquals("30", worker.rtcEngine.channel);
        assertEquals(7, worker.rtcEngine.uid);
        // The recorder is registered only now, so statuses from the earlier join are not counted.
        worker.addEventListener(getClass(), recorder);

        // The room screen's intent is read from home, the latest MainActivity.
        Intent room = shadowOf(home).getNextStartedActivity();
        MoLiaoVoiceRoomActivity screen = Robolectric.buildActivity(MoLiaoVoiceRoomActivity.class, room).setup().get();
        screen.findViewById(R.id.tv_setting).performClick();
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);
        tap(grid, "麦克风");
        // Muting the microphone reports status 28 with "1"; unmuting reports "0".
        await(() -> statuses.contains("28 1"));
        assertTrue(worker.rtcEngine.localAudioMuted);
        tap(grid, "麦克风");
        await(() -> statuses.contains("28 0"));
        assertFalse(worker.rtcEngine.localAudioMuted);
        // The second setting toggles all remote audio, which the engine's flag reflects each time.
        tap(grid, "静音");
        await(() -> worker.rtcEngine.allRemoteAudioMuted);
        tap(grid, "静音");
        await(() -> !worker.rtcEngine.allRemoteAudioMuted);

        VoiceRoomManager.getController().setRoom(0);
        // Leaving the room brings a stats callback with status 3.
        await(() -> statuses.contains("3 stats"));
        assertFalse(VoiceRoomManager.getController().isVoiceActive());
    }

    @Test
    public void anExitedWorkerIsStartedAgainWithItsRole() throws Exception {
        RtcEngineThread worker = VideoEngineManager.instance().getWorker();
        assertEquals(1, worker.getClientRole());
        // A new worker's engine gets profile 1 and role 1 from the worker.
        assertEquals("the engine gets the worker's profile and role", 1, worker.rtcEngine.channelProfile);
        assertEquals(1, worker.rtcEngine.clientRole);
        worker.exit();
        await(() -> !worker.alive);
        assertNotSame(worker, VideoEngineManager.instance().getWorker());
    }
}
