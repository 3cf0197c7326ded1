/*
 * Robolectric tests of the system chat screen, opened through the router for user 2. Setup saves
 * 22 old text messages to the local store before opening, builds SystemChatActivityCMM from the
 * router's intent, and keeps references to the message list and the ChatInput2 bar. Sent messages
 * are read back from /api/group_chats/send_chat requests, whose chat field holds the message JSON.
 * sentSince starts from a request count taken earlier, so each check sees only what was sent after
 * that count.
 */
package c.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.User;
import com.braletia.chatinput.ChatInput2;
import com.bravatro.assemble.BackendTest;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.api.ServiceLocator;
import c.m.m.activity.SystemChatActivityCMM;
import com.bravatro.assemble.activity.MainActivity;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SystemChatTest extends BackendTest {
    private final Gson gson = new Gson();
    private SystemChatActivityCMM chat;
    private RecyclerView messages;
    private ChatInput2 input;

    @Before
    public void openTheChat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7}", User.class);
        // The messages are numbered old 0 to old 21. The first load shows 20 items starting at old
        // 11, and a pull brings the total to 31, which is 11 more, the same number as old 0 to old
        // 10.
        for (int i = 0; i < 22; i++) {
            // Each loop pass creates an anonymous subclass whose instance initializer calls save,
            // so every message is stored as soon as it is constructed.
            new ChatMsgDM(2, 2, "text/plain", "{\"content\":\"old " + i + "\"}") {
                {
                    save();
                }
            };
        }
        // Opening a chat for id 2 starts SystemChatActivityCMM, which the next lines check and
        // build.
        ServiceLocator.getFunctionRouter().openChat(new UserForm(2, "", ""));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemChatActivityCMM.class.getName(), intent.getComponent().getClassName());
        chat = Robolectric.buildActivity(SystemChatActivityCMM.class, intent).setup().get();
        messages = chat.findViewById(R.id.recyclerview);
        input = chat.findViewById(R.id.chat_input);
    }

    private int count() {
        return messages.getAdapter().getItemCount();
    }

    /** The texts of the chat's messages sent to the server since the request count given. */
    private List<String> sentSince(int before) {
        // subList begins at before, so before must not exceed the number of requests recorded so
        // far.
        return server.getRequests().subList(before, server.getRequests().size()).stream()
                .filter(r -> r.path.equals("/api/group_chats/send_chat")).map(r -> r.fields.get("chat")).collect(Collectors.toList());
    }

    private void awaitSent(int before, String part) throws Exception {
        // A match is any sent chat JSON that contains part as a substring.
        await(() -> sentSince(before).stream().anyMatch(chat -> chat.contains(part)));
    }

    @Test
    public void openingLoadsTheInfoAndTheMessagesAndPullingLoadsOlderOnes() throws Exception {
        await(() -> "小助手".equals(((TextView) chat.findViewById(R.id.txt_top_center)).getText().toString()));
        await(() -> count() == 20 && "恭喜发财".equals(textAt(19)));
        assertEquals("old 11", textAt(0));
        BackendServer.Request request = server.lastRequest("/api/group_chats/request_group_messages");
        // Messages are requested for option_id 2, the id the chat was opened with.
        assertEquals("2", request.fields.get("option_id"));
        SmartRefreshLayout refresh = chat.findViewById(R.id.refreshLayout);
        // On each try the looper advances 500 ms and autoRefresh is called again, until it returns
        // true to say the refresh started.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh.autoRefresh();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> count() == 31);
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    /** The text the message at the position shows. */
    private String textAt(int position) {
        // A fresh holder is created and bound rather than read from attached rows, so any position
        // can be read even when it is off screen.
        RecyclerView.ViewHolder holder = messages.getAdapter().createViewHolder(messages, messages.getAdapter().getItemViewType(position));
        messages.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void textGamesImagesAndVoiceAreShownAndSent() throws Exception {
        int before = server.getRequests().size();
        int shown = count();
        EditText text = chat.findViewById(R.id.et_content);
        text.setText("   ");
        chat.findViewById(R.id.tv_send).performClick();
        // A text made only of spaces adds no message.
        assertEquals("blank text is not sent", shown, count());
        text.setText("你好呀");
        // Typing alone reports an input_status request with content text before anything is sent.
        await(() -> server.getRequests().subList(before, server.getRequests().size()).stream()
                .anyMatch(r -> "input_status".equals(r.fields.get("type")) && "text".equals(r.fields.get("content"))));
        Thread.sleep(900);
        chat.findViewById(R.id.tv_send).performClick();
        awaitSent(before, "你好呀");
        // The first message sent after before is the typed text, and its JSON targets user 2.
        assertTrue(sentSince(before).get(0).contains("\"to_user_id\":2"));
        assertEquals(shown + 1, count());

        chat.findViewById(R.id.iv_show_bottom).performClick();
        // The labels are read from the chat input module's string resources, the same text the
        // panel shows.
        tap(input, getString(com.braletia.chatinput.R.string.dice));
        awaitSent(before, "game/dice");
        tap(input, getString(com.braletia.chatinput.R.string.guessing_game));
        awaitSent(before, "game/finger");

        tap(input, getString(com.braletia.chatinput.R.string.image));
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        // The image picker is an ACTION_GET_CONTENT request. The reply carries a file URI to a
        // test PNG.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/test/resources/images/avatar.png").getAbsoluteFile())));
        await(() -> server.lastRequest("/api/uploads/image") != null);
        // The sent image message carries the path the upload returned, not the local file.
        awaitSent(before, "/files/upload.jpg");

        int camera = server.getRequests().size();
        tap(input, getString(com.braletia.chatinput.R.string.take_photo));
        ShadowActivity.IntentForResult photo = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // The capture intent names its output URI. The test PNG is copied into the cache directory
        // under that URI's last path segment so that a file exists there, and the result is
        // delivered with no data intent.
        Uri taken = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("src/test/resources/images/avatar.png").toPath(), new File(chat.getCacheDir(), taken.getLastPathSegment()).toPath());
        shadowOf(chat).receiveResult(photo.intent, Activity.RESULT_OK, null);
        awaitSent(camera, "X");
        assertTrue(server.getRequests().subList(camera, server.getRequests().size()).stream()
                .anyMatch(r -> "input_status".equals(r.fields.get("type")) && "image".equals(r.fields.get("content"))));

        int voice = server.getRequests().size();
        // The voice icon swaps the text field for the hold-to-talk button.
        chat.findViewById(R.id.iv_voice).performClick();
        View hold = chat.findViewById(R.id.btn_voice);
        assertEquals(View.VISIBLE, hold.getVisibility());
        holdToRecord(hold);
        awaitSent(voice, "/files/upload.amr");
        List<String> statuses = server.getRequests().subList(voice, server.getRequests().size()).stream()
                .filter(r -> "audio".equals(r.fields.get("content"))).map(r -> r.fields.get("type")).collect(Collectors.toList());
        // Among the requests with content audio, the first two are input_status and then
        // cancel_input_status.
        assertEquals(Arrays.asList("input_status", "cancel_input_status"), statuses.subList(0, 2));
    }

    @Test
    public void theInputBarOffersEmoticonsRepliesPhrasesDraftsAndTheBarrageSwitch() throws Exception {
        EditText text = chat.findViewById(R.id.et_content);
        chat.findViewById(R.id.iv_emoticon).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.el_emoticon_panel).getVisibility());
        tap(chat.findViewById(R.id.el_emoticon_panel), "😀");
        tap(chat.findViewById(R.id.el_emoticon_panel), "😎");
        tap(chat.findViewById(R.id.el_emoticon_panel), "⌫");
        // Two emoticons are tapped and then the delete key removes the last one, which leaves only
        // the first.
        assertEquals("😀", text.getText().toString());

        RecyclerView suggestions = new RecyclerView(chat);
        // A detached RecyclerView receives the emoticon suggestions. The keyword 开心 is within the
        // maximum length of 4, so typing it fetches emoticons for that keyword and shows two.
        input.setRvImage(suggestions);
        input.setEmoticonKeywords(Collections.singletonList("开心"));
        input.setKeywordMaxLength(4);
        text.setText("开心");
        await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getItemCount() == 2);
        assertEquals("开心", server.lastRequest("/api/settings/fetch_emoticons").fields.get("keyword"));

        input.setShowReplyList(true);
        input.setReplyList(Collections.singletonList(gson.fromJson("{\"remark\":\"马上来\"}", QuickReply.class)));
        RecyclerView replies = chat.findViewById(R.id.quick_replies_recyclerview);
        // Given a single quick reply, the replies adapter reports two items.
        assertEquals(2, replies.getAdapter().getItemCount());
        int before = server.getRequests().size();
        input.setCanOpenUEPanelView(true);
        input.setHaveUsefulExpressions(Arrays.asList("在吗", "晚安"));
        // Tapping a useful expression sends it as a chat message without pressing send.
        tap(chat.findViewById(R.id.rv_useful_expressions), "在吗");
        awaitSent(before, "在吗");

        text.setText("第一行\n\n第二行");
        assertEquals("a blank line is dropped, not the text after it", "第一行\n第二行", text.getText().toString());

        input.setSession(2, 0);
        text.setText("没写完");
        // The draft is saved under session (2, 0). Setting the same session again after clearing
        // the field restores the saved text.
        input.saveDraft();
        text.setText("");
        input.setSession(2, 0);
        assertEquals("没写完", text.getText().toString());

        input.setHaveSwitchButton(true);
        input.setBarrageChecked(true);
        input.setHints("说点什么", "发弹幕");
        input.setSwitchChecked(true);
        // With the switch on, the field shows the second hint; with it off, the field shows the
        // first.
        assertEquals("发弹幕", text.getHint().toString());
        input.setSwitchChecked(false);
        assertEquals("说点什么", text.getHint().toString());
    }

    @Test
    public void tappingAPictureOpensItsPreview() throws Exception {
        await(() -> count() == 20 && "恭喜发财".equals(textAt(19)));
        // Position 14 of the first page is an image message. Scrolling to it makes a holder exist
        // before the code looks it up.
        int image = 14;
        messages.scrollToPosition(image);
        shadowOf(Looper.getMainLooper()).idle();
        View picture = messages.findViewHolderForAdapterPosition(image).itemView;
        assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_image).getVisibility());
        picture.performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        // Clicking the picture starts an ACTION_VIEW intent whose data is the image's address.
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("https://files.invalid/images/big.png", preview.getDataString());
    }

    private String getString(int id) {
        return chat.getString(id);
    }
}
