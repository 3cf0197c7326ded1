/*
 * Tests for server pushes that the router turns into dialogs. sendRedPacket chooses the system or
 * user red-packet dialog by type, skips a chat packet, and retries a packet that arrived before
 * any screen existed. Fortune and medal events show upgrade dialogs filled from their
 * upgrade_info, and closing them sends a report to the server. shown() idles the main looper
 * first, because the dialogs are posted rather than shown during the router call.
 */
package app.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import app.api.ServiceLocator;
import k.i.w.i.m.upgrade_remind.FamilyUpgradeRemindDialog;
import k.i.w.i.m.upgrade_remind.FortuneOrCharmUpgradeDialog;
import k.i.w.i.m.upgrade_remind.LiveUpgradeRemindDialog;
import k.i.w.i.m.upgrade_remind.MedalLightUpRemindDialog;
import k.i.w.i.m.upgrade_remind.R;
import popup.SystemRedPacketDialog;
import popup.UserRedPacketDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomPushesTest extends BackendTest {
    private final Gson gson = new Gson();
    /**
     * Shared upgrade payload: level 3 must be shown as "LV3", the name appears in the medal
     * dialog, and day_rank appears in the family dialog.
     */
    private static final String UPGRADE = "{\"level_info\":{\"level\":3},\"name\":\"勋章\",\"level_color\":[\"#FF0000\",\"#00FF00\"],"
            + "\"differ_score_text\":\"还差10\",\"day_rank\":\"未上榜\",\"total_rank\":\"5\"}";

    /**
     * The router is fetched on each use instead of in a Before method, because
     * aRedPacketWithNoScreenIsRetriedOnce must run before any activity exists.
     */
    private AppNavigator router() {
        return (AppNavigator) ServiceLocator.getFunctionRouter();
    }

    /**
     * The latest dialog may be an older one, so callers compare against an earlier instance to
     * prove that nothing new appeared.
     */
    private Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void redPacketsShowTheirDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Type "system" maps to SystemRedPacketDialog, while "send" below maps to
        // UserRedPacketDialog.
        router().sendRedPacket(gson.fromJson("{\"id\":5,\"type\":\"system\"}", RedPacket.class));
        assertTrue(shown() instanceof SystemRedPacketDialog);
        router().sendRedPacket(gson.fromJson("{\"id\":6,\"type\":\"send\"}", RedPacket.class));
        assertTrue(shown() instanceof UserRedPacketDialog);
        // A "user" packet from "chat" is not shown here, so exactly two dialogs have been shown
        // and the latest is still the one from the "send" packet.
        router().sendRedPacket(gson.fromJson("{\"id\":7,\"type\":\"user\",\"from\":\"chat\"}", RedPacket.class));
        assertTrue("a chat packet away from the chat is not shown", shown() instanceof UserRedPacketDialog
                && ShadowDialog.getShownDialogs().size() == 2);
    }

    @Test
    public void aRedPacketWithNoScreenIsRetriedOnce() {
        // No activity exists yet, so the packet cannot be shown right away.
        router().sendRedPacket(gson.fromJson("{\"id\":5,\"type\":\"system\"}", RedPacket.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling alone shows nothing; the packet waits until a screen is up.
        assertNull(ShadowDialog.getLatestDialog());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling 300 ms of main-looper time after the screen starts must be enough for the retry
        // to show the system dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SystemRedPacketDialog);
    }

    @Test
    public void upgradePushesShowTheirDialogAndReportOnClose() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Type "fortune" maps to FortuneOrCharmUpgradeDialog; its level text is "LV" followed by
        // the level from the payload, here "LV3".
        router().onInteractionEvent(gson.fromJson("{\"type\":\"fortune\",\"upgrade_info\":" + UPGRADE + "}", InterAction.class));
        Dialog fortune = shown();
        assertTrue(fortune instanceof FortuneOrCharmUpgradeDialog);
        assertEquals("财富等级已升到", ((TextView) fortune.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("LV3", ((TextView) fortune.findViewById(R.id.tv_level)).getText().toString());
        fortune.findViewById(R.id.iv_close).performClick();
        // Closing the dialog sends the report asynchronously, so it is awaited; it must carry from
        // "upgrade" and status "0".
        await(() -> server.lastRequest("/api/users/report") != null);
        Map<String, String> report = server.lastRequest("/api/users/report").fields;
        assertEquals("upgrade", report.get("from"));
        assertEquals("0", report.get("status"));

        // A medal event with upgrade_info shows MedalLightUpRemindDialog, whose tv_level shows the
        // name rather than the level.
        router().onMedalUpdated(gson.fromJson("{\"upgrade_info\":" + UPGRADE + "}", MedalWS.class));
        Dialog medal = shown();
        assertTrue(medal instanceof MedalLightUpRemindDialog);
        assertEquals("勋章", ((TextView) medal.findViewById(R.id.tv_level)).getText().toString());

        router().onMedalUpdated(new MedalWS());
        // An event with no upgrade_info shows nothing, so the latest dialog is still the medal
        // one.
        assertEquals("no upgrade info, no dialog", medal, shown());
    }

    @Test
    public void familyAndLiveUpgradeDialogsShowTheirInfo() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LevelUpgradeInfo info = gson.fromJson(UPGRADE, LevelUpgradeInfo.class);
        // These dialogs are built directly instead of through the router, to check how they render
        // the same LevelUpgradeInfo.
        FamilyUpgradeRemindDialog family = new FamilyUpgradeRemindDialog(activity);
        family.setUpgradeInfo(info);
        family.show();
        assertEquals("LV3", ((TextView) family.findViewById(R.id.lv_family)).getText().toString());
        // The rank view shows day_rank, a newline, then a fixed label, not total_rank.
        assertEquals("未上榜\n日榜", ((TextView) family.findViewById(R.id.tv_week_rank)).getText().toString());
        family.findViewById(R.id.tv_close).performClick();

        // Requests are counted before the live dialog closes, so the first new request, at index
        // reports, is the one its close button sent.
        int reports = server.getRequests().size();
        LiveUpgradeRemindDialog live = new LiveUpgradeRemindDialog(activity);
        // The live dialog takes its data through a field, not a setter like the family dialog.
        live.upgradeInfo = info;
        live.show();
        live.findViewById(R.id.iv_close).performClick();
        await(() -> server.getRequests().size() > reports);
        assertEquals("/api/users/report", server.getRequests().get(reports).path);
    }
}
