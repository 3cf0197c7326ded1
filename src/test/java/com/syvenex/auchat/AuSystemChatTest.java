/*
 * Exercises CytSystemChatAuActivity, the chat screen the function router opens for user 2 when the
 * auth_version config has auth_blocked set. Before each test the microphone permission is granted,
 * 22 text messages are saved locally for the chat, and the screen is built from the intent
 * MainActivity was asked to start, with the current user as id 8. The tests cover paging the
 * message list with refresh, sending text, a gallery picture, a camera picture and a recorded
 * voice note through the input's shortcuts, and keeping drafts and the bottom tip flag.
 */
package com.syvenex.auchat;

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

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.braletia.chatinputau.ChatInput;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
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

import app.api.ServiceFactory;
import app.api.ServiceLocator;
import c.m.m.activity.a.CytSystemChatAuActivity;

@RunWith(RobolectricTestRunner.class)
public class AuSystemChatTest extends BackendTest {
    private final Gson gson = new Gson();
    private CytSystemChatAuActivity chat;
    private RecyclerView messages;
    private ChatInput input;

    @Before
    public void openTheChat() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":8}", User.class);
        for (int i = 0; i < 22; i++) {
            // The list starts at 20 rows, fewer than the 22 saved here, so older messages are left
            // to load on refresh.
            new ChatMsgDM(2, 2, "text/plain", "{\"content\":\"old " + i + "\"}").save();
        }
        // The config is put in place before openChat; the class name check below confirms that
        // this screen was chosen.
        ServiceFactory.getUserService().putExtra("auth_version", gson.fromJson("{\"auth_blocked\":true}", ClientConfigP.class));
        ServiceLocator.getFunctionRouter().openChat(new UserForm(2, "", ""));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CytSystemChatAuActivity.class.getName(), intent.getComponent().getClassName());
        chat = Robolectric.buildActivity(CytSystemChatAuActivity.class, intent).setup().get();
        messages = chat.findViewById(R.id.recyclerview);
        input = chat.findViewById(R.id.chat_input);
    }

    @After
    public void forgetTheDistrict() {
        ServiceFactory.getUserService().getExtra("auth_version", true);
    }

    private int count() {
        return messages.getAdapter().getItemCount();
    }

    /** The next screen started for a result under the request code. */
    private ShadowActivity.IntentForResult nextForResult(int requestCode) {
        // Intents started for a result under other codes are skipped; if none matches, Robolectric
        // returns null and reading requestCode throws.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        while (started.requestCode != requestCode) {
            started = shadowOf(chat).getNextStartedActivityForResult();
        }
        return started;
    }

    /** Waits for a chat message sent since the request count given that holds the text. */
    private void awaitSent(int before, String part) throws Exception {
        // Only requests after before are searched, and the chat field is matched by substring, so
        // a sent picture is found by the uploaded file name inside it.
        await(() -> server.getRequests().subList(before, server.getRequests().size()).stream()
                .anyMatch(r -> r.path.equals("/api/group_chats/send_chat") && r.fields.get("chat").contains(part)));
    }

    @Test
    public void theChatLoadsPagesAndOpensItsPictures() throws Exception {
        // Both conditions are needed: 20 rows on screen and the server's messages request already
        // made.
        await(() -> count() == 20 && server.lastRequest("/api/group_chats/request_group_messages") != null);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_empty).getVisibility());
        SmartRefreshLayout refresh = chat.findViewById(R.id.refreshLayout);
        // autoRefresh returns false while the layout cannot start a refresh, so the loop idles 500
        // ms and tries again until it is taken.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh.autoRefresh();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 31 rows after the refresh, 11 more than the 20 shown first.
        await(() -> count() == 31);

        // Scrolling and idling first make sure position 25 has a laid-out view holder, or
        // findViewHolderForAdapterPosition would return null.
        messages.scrollToPosition(25);
        shadowOf(Looper.getMainLooper()).idle();
        messages.findViewHolderForAdapterPosition(25).itemView.performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        // Clicking the picture message starts a viewer with the big image's address as its data.
        assertEquals("https://files.invalid/images/big.png", preview.getDataString());
    }

    @Test
    public void textVoiceAndPicturesAreSentThroughTheShortcuts() throws Exception {
        int before = server.getRequests().size();
        EditText text = chat.findViewById(R.id.et_content);
        text.setText("在的");
        chat.findViewById(R.id.tv_send).performClick();
        awaitSent(before, "在的");

        chat.findViewById(R.id.tv_image).performClick();
        // Request code 15 is the gallery pick; the result hands back a file Uri of a test image,
        // and the chat message then names upload.jpg.
        ShadowActivity.IntentForResult gallery = nextForResult(15);
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/test/resources/images/avatar.png").getAbsoluteFile())));
        awaitSent(before, "/files/upload.jpg");

        // A fresh count tells the camera send apart from the gallery one, as both hold upload.jpg.
        int camera = server.getRequests().size();
        chat.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult photo = nextForResult(909);
        // Code 909 starts the camera with an EXTRA_OUTPUT Uri; the test plays the camera by
        // copying an image to the cache file named by that Uri's last path segment, then returns
        // RESULT_OK with no data.
        Uri taken = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("src/test/resources/images/avatar.png").toPath(), new File(chat.getCacheDir(), taken.getLastPathSegment()).toPath());
        shadowOf(chat).receiveResult(photo.intent, Activity.RESULT_OK, null);
        awaitSent(camera, "/files/upload.jpg");

        int voice = server.getRequests().size();
        // iv_voice switches the input to voice mode, which makes the hold button visible.
        chat.findViewById(R.id.iv_voice).performClick();
        View hold = chat.findViewById(R.id.btn_voice);
        assertEquals(View.VISIBLE, hold.getVisibility());
        holdToRecord(hold);
        awaitSent(voice, "/files/upload.amr");
        // While recording, a request of type input_status with content audio is also sent.
        assertTrue(server.getRequests().subList(voice, server.getRequests().size()).stream()
                .anyMatch(r -> "input_status".equals(r.fields.get("type")) && "audio".equals(r.fields.get("content"))));
    }

    @Test
    public void draftsAreKeptAndTheTipShowsUntilItsFlagIsSet() {
        // The tip shows while the flag for user 8 is not set.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_show_bottom_tip).getVisibility());
        input.loadDraft(1, 2);
        input.setContent("草稿");
        input.saveDraft();
        input.setContent("");
        // Loading the draft for the same pair of ids after the field was cleared brings back the
        // saved text.
        input.loadDraft(1, 2);
        assertEquals("草稿", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
        input.setContent("第一行\n\n第二行");
        assertEquals("a blank line is dropped, not the text after it", "第一行\n第二行", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());

        // The flag key starts with the current user's id 8; a ChatInput built afterwards reads it
        // and hides the tip.
        SPManager.getInstance().putBoolean("8_chat_input_show_bottom_tip", true);
        ChatInput again = new ChatInput(chat);
        assertEquals(View.GONE, again.findViewById(R.id.tv_show_bottom_tip).getVisibility());
    }
}
