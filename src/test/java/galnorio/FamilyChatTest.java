/*
 * Robolectric tests that drive family 12's chat screen against the test backend, checking both the
 * screen and the requests server records. Before each test, audio permission is granted,
 * MainActivity started, user 7 made current, and earlier pushes and the last-read time reset.
 * open() routes to the chat, builds the started activity from the router's intent and waits for
 * three chats. Helpers bind fresh view holders to read or touch a message, collect chat bodies
 * sent after a request index, and build chats to push on the family_chats channel. After each test
 * the activity is destroyed if alive, the voice room reset to 0 and the RTC worker awaited until
 * it stops.
 */
package galnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.TipDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.braletia.chatinput.ChatInput2;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.api.ServiceLocator;
import app.rtc.RtcEngineThread;
import bzq.vnui.pccnth.R;
import c.m.m.activity.GalnoRioActivityCMM;
import c.m.m.activity.ReportActivityCMM;
import event.EventRegistry;
import standin.BackendServer;
import t.fasdf.dasd.asd.adfsfasdf.airdrop.AirDropGiftDialog;
import videoengine.VideoEngineManager;
import voiceroom.VoiceRoomManager;

@RunWith(RobolectricTestRunner.class)
public class FamilyChatTest extends BackendTest {
    private final Gson gson = new Gson();
    private MainActivity main;
    /**
     * Kept so that leave() and the first test can drive the chat through pause, stop and destroy.
     */
    private ActivityController<GalnoRioActivityCMM> controller;
    private GalnoRioActivityCMM chat;
    /**
     * The chat's message list; every helper reaches positions through its adapter.
     */
    private RecyclerView messages;

    @Before
    public void startApp() {
        // Granted before any activity starts, since these tests record voice and join a voice
        // room.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // User 7's nickname is 小月, the name the fixture chat "@小月 来玩" mentions, which is what
        // makes the mention tip show in the first test.
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7,\"nickname\":\"小月\",\"sex\":0}", User.class);
        // Pushes and the last-read time of earlier tests are not this one's.
        EventRegistry.getInstance().post("family_chats", new ArrayList<>());
        SPManager.getInstance().putLong("12FamilyRedLastChat7", 0);
    }

    @After
    public void leave() throws Exception {
        // The first test destroys the chat itself, so a second destroy is skipped.
        if (!chat.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The voice-room controller is one shared instance; the last test sets room 5, and 0 puts
        // it back.
        VoiceRoomManager.getController().setRoom(0);
        RtcEngineThread worker = VideoEngineManager.instance().getWorker();
        worker.exit();
        // The worker is awaited until alive is false, so its thread has ended before the next test
        // begins.
        await(() -> !worker.alive);
    }

    /** Opens family 12's chat from the router, as the family list does, and waits for its chats. */
    private void open() throws Exception {
        Family family = new Family();
        family.setId(12);
        // The router gets a bare family holding only id 12.
        ServiceLocator.getFunctionRouter().openGalnoRio(family);
        // The router starts the activity from main, so the intent is read off main's shadow once
        // it appears.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, and the chat is built from it, so whatever
        // the router put in it reaches the chat.
        controller = Robolectric.buildActivity(GalnoRioActivityCMM.class, shadowOf(main).getNextStartedActivity()).setup();
        chat = controller.get();
        messages = chat.findViewById(R.id.recyclerview);
        // Three is the size of the first page the backend gives this family, as the first test's
        // texts show.
        await(() -> count() == 3);
    }

    private int count() {
        return messages.getAdapter().getItemCount();
    }

    /** The text the message at the position shows. */
    private String textAt(int position) {
        // A fresh holder is created and bound instead of reading a laid-out child, so any position
        // works whether or not it is on screen; the holder is never attached to the list.
        RecyclerView.ViewHolder holder = messages.getAdapter().createViewHolder(messages, messages.getAdapter().getItemViewType(position));
        messages.getAdapter().bindViewHolder(holder, position);
        TextView content = holder.itemView.findViewById(R.id.tv_content);
        // A message whose layout has no tv_content reads as an empty string.
        return content == null ? "" : content.getText().toString();
    }

    /** Taps or long-presses the message's bubble, or taps its sender's name. */
    private void touch(int position, int id, boolean longPress) {
        RecyclerView.ViewHolder holder = messages.getAdapter().createViewHolder(messages, messages.getAdapter().getItemViewType(position));
        messages.getAdapter().bindViewHolder(holder, position);
        // The view sits on the detached holder, so a click reaches only the listeners set on it
        // while it was created and bound.
        View view = holder.itemView.findViewById(id);
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        // Work the click posts to the main looper runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int position, String command) {
        touch(position, R.id.tv_content, true);
        // The long press opens a popup, and the command is tapped by its text in the newest popup
        // window.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), command);
    }

    private List<String> sentSince(int before) {
        // before must not exceed the current request count, or subList throws. The chat field
        // holds the sent message as a JSON string, so callers match substrings of it.
        return server.getRequests().subList(before, server.getRequests().size()).stream()
                .filter(r -> r.path.equals("/api/families/send_chat_message")).map(r -> r.fields.get("chat")).collect(Collectors.toList());
    }

    private void awaitSent(int before, String part) throws Exception {
        // Passes once any chat sent after index before contains part anywhere in its JSON.
        await(() -> sentSince(before).stream().anyMatch(sent -> sent.contains(part)));
    }

    /** Lets the next batch of waiting chats join the list. */
    private void nextBatch() throws Exception {
        // Both real time and the paused main looper's clock move on, so a wait measured by either
        // clock has passed.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private Chat pushed(String id, String action, String text) {
        // The inner content is JSON inside a JSON string, so its quotes are escaped twice. text is
        // spliced in raw and must hold no quote or backslash. Every pushed chat is for family 12,
        // from user 8 (阿星), and created at 1700000005000.
        return gson.fromJson("{\"id\":\"" + id + "\",\"family_id\":12,\"action\":\"" + action + "\",\"sender\":{\"id\":8,\"nickname\":\"阿星\"},"
                + "\"content_type\":\"text/normal\",\"content\":\"{\\\"content\\\":\\\"" + text + "\\\"}\",\"created_at\":1700000005000}", Chat.class);
    }

    private int requests(String path) {
        // Counts requests to the path over the whole test, not since an index.
        return (int) server.getRequests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void openingShowsTheNewestChatsOlderPagesPushedBatchesAndKeepsTheLastReadTime() throws Exception {
        open();
        // Opening joins family 12 and asks for the newest page with an empty last_id.
        assertEquals("12", server.lastRequest("/api/families/join_family").fields.get("family_id"));
        assertEquals("", server.lastRequest("/api/families/load_group_chat_messages").fields.get("last_id"));
        assertEquals("星河家族", ((TextView) chat.findViewById(R.id.txt_top_center)).getText().toString());
        assertEquals(Arrays.asList("大家好", "@小月 来玩", "恭喜发财"), Arrays.asList(textAt(0), textAt(1), textAt(2)));
        // Chat 1 mentions 小月, the current user's nickname, so the tip shows.
        assertEquals("a chat that mentions the user is pointed out", View.VISIBLE, chat.findViewById(R.id.tv_mention_tip).getVisibility());

        SmartRefreshLayout refresh = chat.findViewById(R.id.refreshLayout);
        // Pull-to-refresh asks for older chats; one looper second lets the refresh run.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Six is the first three plus an older page of three, asked for with last_id c1 instead of
        // empty.
        await(() -> count() == 6);
        assertEquals("c1", server.lastRequest("/api/families/load_group_chat_messages").fields.get("last_id"));

        // Of the three pushed chats, the one for family 99 is dropped, so 6 becomes 8 and the
        // newest lands last, at position 7.
        EventRegistry.getInstance().post("family_chats", Arrays.asList(pushed("p1", "", "第一条"), pushed("p2", "", "第二条"),
                gson.fromJson("{\"id\":\"x\",\"family_id\":99,\"content_type\":\"text/normal\"}", Chat.class)));
        await(() -> count() == 8);
        assertEquals("第二条", textAt(7));
        EventRegistry.getInstance().post("family_chats", Collections.singletonList(pushed("p3", "", "第三条")));
        // p3 arrives right after a batch, so it is shown only once nextBatch lets the following
        // batch through.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a push right after a batch waits for the next one", 8, count());
        nextBatch();
        await(() -> count() == 9);
        // The same id p3 is pushed again, and the count stays 9.
        EventRegistry.getInstance().post("family_chats", Collections.singletonList(pushed("p3", "", "第三条")));
        nextBatch();
        assertEquals("a chat already shown is not added again", 9, count());

        // Closing stores 1700000005000, the created_at of the pushed chats, as the last-read time,
        // and clears currentFamilyId to 0.
        controller.pause().stop().destroy();
        assertEquals(1700000005000L, SPManager.getInstance().getLong("12FamilyRedLastChat7"));
        assertEquals(0, GalnoRioPresenter.currentFamilyId);
    }

    @Test
    public void eachKindIsSentAFailedOneResentAndTheChatMenuAndPinnedChatWork() throws Exception {
        open();
        ChatInput2 input = chat.findViewById(R.id.chat_input);
        EditText text = chat.findViewById(R.id.et_content);
        // Requests before this index belong to opening; sentSince(before) lists this test's sends
        // in order.
        int before = server.getRequests().size();
        text.setText("你好");
        chat.findViewById(R.id.tv_send).performClick();
        awaitSent(before, "你好");
        await(() -> count() == 4 && "你好".equals(textAt(3)));

        // Chat 0's sender is 阿星, user 8. Item 0 of the member dialog puts "@阿星 " in the box, and
        // the sent chat then carries mention_ids 8 and action mention.
        touch(0, R.id.tv_nickname, false);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog member = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(member.getListView()).performItemClick(0);
        assertEquals("@阿星 ", text.getText().toString());
        text.append("快来");
        // A real-time pause separates this text send from the one before, as it does before each
        // later text send.
        Thread.sleep(900);
        chat.findViewById(R.id.tv_send).performClick();
        awaitSent(before, "@阿星 快来");
        // Index 1 is the second chat sent since before, the one after 你好.
        String mention = sentSince(before).get(1);
        assertTrue(mention.contains("\"mention_ids\":\"8\"") && mention.contains("\"action\":\"mention\""));

        input.emoticonListener.onEmoticonClick(gson.fromJson("{\"id\":\"2\",\"file_url\":\"/images/avatar.png\",\"content\":\"开心\"}", EmoticonImage.class));
        awaitSent(before, "/images/avatar.png");
        // An emoticon is sent by its file_url, so the upload count stays 0.
        assertEquals("an emoticon is not uploaded", 0, requests("/api/uploads/chat"));

        // The bottom panel holds the dice, finger-guessing and image entries, each tapped by its
        // string text.
        chat.findViewById(R.id.iv_show_bottom).performClick();
        tap(input, chat.getString(R.string.dice));
        awaitSent(before, "game/dice");
        tap(input, chat.getString(R.string.guessing_game));
        awaitSent(before, "game/finger");
        tap(input, chat.getString(R.string.image));
        // The image entry starts a picker for a result. Answering RESULT_OK with a file Uri of the
        // test image makes the chat upload once and then send a chat containing /files/upload.jpg.
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/test/resources/images/avatar.png").getAbsoluteFile())));
        await(() -> requests("/api/uploads/chat") == 1);
        awaitSent(before, "/files/upload.jpg");

        chat.findViewById(R.id.iv_voice).performClick();
        View hold = chat.findViewById(R.id.btn_voice);
        // Holding the voice button records; the second upload is the audio, which is sent as
        // audio/normal.
        holdToRecord(hold);
        await(() -> requests("/api/uploads/chat") == 2);
        awaitSent(before, "audio/normal");

        // A chat sent while the server is away fails, and a tap on it sends it again.
        BackendServer away = new BackendServer(new File("src/test/resources/server-empty"));
        // Sends go to a second server, started on the server-empty resources, until the URL is put
        // back.
        RuntimeData.getInstance().getAppConfig().serverUrl = away.start();
        nextBatch();
        // Ten is the first 3 chats plus the seven sends above: text, mention, emoticon, dice,
        // finger, image and voice. The failed chat will therefore sit at index 10.
        await(() -> count() == 10);
        int shown = count();
        text.setText("在吗");
        Thread.sleep(900);
        chat.findViewById(R.id.tv_send).performClick();
        nextBatch();
        // Status -1 marks the failed send. Once the URL is restored and the bubble tapped, the
        // status turns to 1.
        await(() -> count() == shown + 1 && presenter().getChatAt(shown).getStatus() == -1);
        away.stop();
        RuntimeData.getInstance().getAppConfig().serverUrl = server.getUrl();
        int resend = server.getRequests().size();
        // Tapping the failed bubble resends it to the restored server, and the resend is looked
        // for among requests made from index resend onward.
        touch(shown, R.id.tv_content, false);
        awaitSent(resend, "在吗");
        await(() -> presenter().getChatAt(shown).getStatus() == 1);

        // Recalling chat 10 replaces its text with the recall notice.
        menu(shown, "撤回");
        await(() -> "你撤回了一条消息".equals(textAt(shown)));
        assertEquals("s1", server.lastRequest("/api/families/load_galno_rio").fields.get("user_id"));
        menu(0, "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("大家好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(1, "复制");
        assertEquals("the mention is copied as plain text", "@小月 来玩", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Deleting chat 0 moves the mention up to position 0.
        menu(0, "删除");
        assertEquals("@小月 来玩", textAt(0));
        menu(0, "举报");
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReportActivityCMM.class.getName(), report.getComponent().getClassName());

        ((SwitchButton) chat.findViewById(R.id.sb_barrage_switch)).setChecked(true);
        text.setText("置顶一下");
        Thread.sleep(900);
        chat.findViewById(R.id.tv_send).performClick();
        awaitSent(before, "置顶一下");
        assertTrue(sentSince(before).stream().anyMatch(sent -> sent.contains("置顶一下") && sent.contains("\"top\":1")));
        // A set_top push shows the pinned bar with its text, and a top_past push hides it; 600
        // looper milliseconds let each push through.
        EventRegistry.getInstance().post("family_chats", Collections.singletonList(pushed("t1", "set_top", "置顶一下")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View pinned = chat.findViewById(R.id.top_message);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        assertEquals("置顶一下", ((TextView) pinned.findViewById(R.id.htv_content)).getText().toString());
        EventRegistry.getInstance().post("family_chats", Collections.singletonList(pushed("t2", "top_past", "")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, pinned.getVisibility());
    }

    private GalnoRioPresenter presenter() {
        return chat.getPresenter();
    }

    @Test
    public void aRedPacketOpensAndTheAirdropCountsDownAndGivesItsGift() throws Exception {
        open();
        // The third fixture chat is a red packet, id 88. Tapping it is expected to fetch its
        // detail, add 已领取 to its text and show a TipDialog.
        touch(2, R.id.tv_content, false);
        await(() -> "恭喜发财 已领取".equals(textAt(2)));
        assertEquals("88", server.lastRequest("/api/red_packets/detail").fields.get("id"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);

        TextView label = chat.findViewById(R.id.tv_airdrop_get);
        await(() -> label.getVisibility() == View.VISIBLE);
        BackendServer.Request airdrop = server.lastRequest("/api/load_air_drop_activities");
        assertEquals(Arrays.asList("family", "12"), Arrays.asList(airdrop.fields.get("id"), airdrop.fields.get("type")));
        // Two looper seconds off a 65-second countdown leave 63 s, which shows as 01:03; 01:02 is
        // also accepted in case a tick lands on the boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String left = label.getText().toString();
        assertTrue("65 seconds, two of them gone: " + left, left.matches("01:0[23]"));

        // progress_bar 100 for scene family 12 turns the label to 立即领取; a tap then loads airdrop
        // a1 and shows its gift dialog.
        AirDropActivities ready = gson.fromJson("{\"id\":\"a1\",\"scene\":\"family\",\"scene_id\":\"12\",\"progress_bar\":100,\"timeout\":60}", AirDropActivities.class);
        EventRegistry.getInstance().post("airdrop", Collections.singletonList(ready));
        await(() -> "立即领取".equals(label.getText().toString()));
        chat.findViewById(R.id.airdrop_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AirDropGiftDialog);
        assertEquals("a1", server.lastRequest("/api/load_air_drop").fields.get("id"));
        assertEquals("玫瑰", ((TextView) ShadowDialog.getLatestDialog().findViewById(t.fasdf.dasd.asd.adfsfasdf.airdrop.R.id.tv_title)).getText().toString());
        // A gift whose reward has no colour shows its reward on the tip's own background.
        chat.showAirDropResult(gson.fromJson("{\"error\":0,\"name\":\"玫瑰\",\"reward_text\":\"获得玫瑰x2\"}", AirDrop.class));
        assertEquals("获得玫瑰x2", ((TextView) ShadowDialog.getLatestDialog().findViewById(t.fasdf.dasd.asd.adfsfasdf.airdrop.R.id.tv_tip)).getText().toString());
    }

    @Test
    public void theVoiceRoomIsSwitchedToEnteredAndLeftAndTheAdminActionsAndSignInWork() throws Exception {
        // The user is in another voice room, 5.
        VoiceRoomManager.getController().setRoom(5);
        open();
        TextView voiceRoom = chat.findViewById(R.id.tv_voice_room);
        // Entries are tapped by their text anywhere in the activity's content view.
        tap(chat.findViewById(android.R.id.content), "进入语音房");
        // Entering while in room 5 still joins: the engine's channel and the later exit's room_id
        // are both 30.
        await(() -> server.lastRequest("/api/voice_rooms/request_voice_room_with_class") != null && VoiceRoomManager.getController().isVoiceActive());
        assertEquals("30", server.lastRequest("/api/voice_rooms/request_voice_room_by_class").fields.get("cpu_cores"));
        assertEquals("12", server.lastRequest("/api/voice_rooms/request_voice_room_with_class").fields.get("user_id"));
        assertEquals("30", VideoEngineManager.instance().getWorker().rtcEngine.channel);
        assertEquals("离开语音房", voiceRoom.getText().toString());
        voiceRoom.performClick();
        await(() -> server.lastRequest("/api/voice_rooms/request_voice_room_exit") != null && !VoiceRoomManager.getController().isVoiceActive());
        assertEquals("30", server.lastRequest("/api/voice_rooms/request_voice_room_exit").fields.get("room_id"));
        assertEquals("进入语音房", voiceRoom.getText().toString());

        tap(chat.findViewById(android.R.id.content), "签到");
        await(() -> chat.findViewById(R.id.tv_sign_in).getVisibility() == View.GONE);
        assertEquals("12", server.lastRequest("/api/families/load_family_by_name").fields.get("name"));

        String[] paths = {"/api/families/send_family_base", "/api/families/send_family_int_base", "/api/families/send_family_by_ints"};
        // Member-dialog items 1 to 3 are paired with paths[action - 1]; item 0 is the mention used
        // in the second test. shown copies action so the lambdas capture a final value.
        for (int action = 1; action <= 3; action++) {
            touch(0, R.id.tv_nickname, false);
            int shown = action;
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 4);
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(shown);
            await(() -> server.lastRequest(paths[shown - 1]) != null);
            // Only action 1 is expected to show a loading dialog, which is awaited until it
            // closes.
            if (shown == 1) {
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(loading instanceof ProgressDialog);
                await(() -> !loading.isShowing());
            }
            // The newest dialog is closed so that the next round's wait finds a freshly opened
            // member dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(Arrays.asList("12", "8", "1"), Arrays.asList(server.lastRequest(paths[0]).fields.get("family_id"),
                server.lastRequest(paths[0]).fields.get("user_id"), server.lastRequest(paths[0]).fields.get("type")));
        assertEquals("8", server.lastRequest(paths[1]).fields.get("type"));
        assertEquals("8", server.lastRequest(paths[2]).fields.get("user_id"));

        // Dissolving asks for confirmation, and after 确定 the chat is expected to finish.
        tap(chat.findViewById(android.R.id.content), "解散家族");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(chat::isFinishing);
        assertEquals("12", server.lastRequest("/api/families/send_family_by_name").fields.get("name"));
    }
}
