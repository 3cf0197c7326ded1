package systemchat;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;
import com.braletia.chatinput.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.GroupChatService;
import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.ui.ChatPresenter;
import app.view.IView;
import audio.AudioRecorderHolder;
import common.JsonHelper;
import common.UploadResult;
import moremenu.MoreMenuItem;
import upload.UploadCallback;
import upload.UploadService;

/**
 * The chat with a user (a system account here): the user, and the messages kept in the local
 * store, newest page first and older ones on demand, merged with the chat's messages on the
 * server. A message sent shows at once, its picture or voice is uploaded, then it goes to the
 * server and is marked sent or failed. The typing status is told to the server.
 */
public class SystemChatPresenter extends BasePresenter implements ChatPresenter {
    /**
     * Messages per page read from the store.
     */
    private static final int PAGE = 20;
    private final SystemChatView view;
    private final GroupChatService chatService = ServiceLocator.getGroupChatService();
    private final List<ChatMsgDM> messages = new ArrayList<>();
    private int userId;
    private User user;

    public SystemChatPresenter(SystemChatView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The ids image, camera, dice and guessing_game tell the view what a tap does.
     */
    public List<MoreMenuItem> getMoreMenus() {
        List<MoreMenuItem> menus = new ArrayList<>();
        menus.add(new MoreMenuItem("image", string(R.string.image), R.mipmap.icon_extension_image));
        menus.add(new MoreMenuItem("camera", string(R.string.take_photo), R.mipmap.icon_extension_camera));
        menus.add(new MoreMenuItem("dice", string(R.string.dice), R.mipmap.icon_dice));
        menus.add(new MoreMenuItem("guessing_game", string(R.string.guessing_game), R.mipmap.icon_guessing_game));
        return menus;
    }

    private String string(int id) {
        return RuntimeData.getInstance().getContext().getString(id);
    }

    private String myId() {
        // Empty when no user is logged in.
        return getCurrentUser() == null ? "" : String.valueOf(getCurrentUser().getId());
    }

    public void loadChatInfo() {
        chatService.requestChat(myId(), String.valueOf(userId), new RequestDataCallback<Chat>(this) {
            @Override
            public void dataCallback(Chat chat) {
                // Only a chat that has a sender updates the screen.
                if (handleProtocol(chat, false) && chat.isErrorNone() && chat.getSender() != null) {
                    user = chat.getSender();
                    view.showUserInfo(user);
                    view.showChatInfo(chat);
                }
            }
        });
    }

    /**
     * The newest page of the store at once, then again with what the server has.
     */
    public void loadMessages(final boolean scrollToBottom) {
        // The store first, so the screen shows something before the server answers.
        messages.clear();
        messages.addAll(ChatMsgDM.findByUserId(userId, null, PAGE));
        view.refreshData(scrollToBottom, false);
        chatService.requestGroupMessages(myId(), String.valueOf(userId), new RequestDataCallback<GroupChatMessageListP>(this) {
            @Override
            public void dataCallback(GroupChatMessageListP page) {
                if (handleProtocol(page, false) && page.isErrorNone() && page.getFamily_chats() != null) {
                    for (Chat chat : page.getFamily_chats()) {
                        // Each server message is saved to the store, and the store is then read
                        // again, so the screen always shows the store.
                        ChatMsgDM.fromChat(chat, userId).save();
                    }
                    // At least a page, but as many as are shown, so older pages loaded in the
                    // meantime are kept; e.g. 45 shown reloads 45.
                    List<ChatMsgDM> newest = ChatMsgDM.findByUserId(userId, null, Math.max(PAGE, messages.size()));
                    messages.clear();
                    messages.addAll(newest);
                    view.refreshData(scrollToBottom, false);
                }
                // Called even on failure, so the view can stop its refresh.
                view.requestDataFinish();
            }
        });
    }

    /**
     * The page of the store before the oldest message shown.
     */
    public void loadMoreMessages() {
        // Older messages go in front; with none shown, null is passed as the point to read before.
        messages.addAll(0, ChatMsgDM.findByUserId(userId, messages.isEmpty() ? null : messages.get(0), PAGE));
        view.refreshData(false, true);
        view.requestDataFinish();
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public ChatMsgDM getMessage(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    public List<ChatMsgDM> getMessages() {
        return messages;
    }

    /**
     * The picture messages shown, up to the given time.
     */
    public List<ChatMsgDM> getImageMessages(long createdAt) {
        List<ChatMsgDM> images = new ArrayList<>();
        for (ChatMsgDM message : messages) {
            // Only pictures at or before createdAt, in the order they are shown.
            if (message.isImage() && message.getCreated_at() <= createdAt) {
                images.add(message);
            }
        }
        return images;
    }

    public void sendText(String text) {
        send(newMessage("text/plain", Collections.<String, Object>singletonMap("content", text)));
    }

    /**
     * 15 is the guessing game, 16 the dice; the server plays it.
     */
    public void sendGameMessage(int type) {
        // Any type other than 16 is sent as the guessing game; the type itself goes as the
        // content.
        send(newMessage(type == 16 ? "game/dice" : "game/finger", Collections.<String, Object>singletonMap("content", String.valueOf(type))));
    }

    public void sendAudio(String path, final long duration) {
        Map<String, Object> audio = new HashMap<>();
        audio.put("local_url", path);
        audio.put("duration", duration);
        // Once uploaded, the address is added under audio_url.
        uploadAndSend(newMessage("audio/amr", audio), path, "audio", "audio_url");
    }

    public void sendImages(List<LocalMedia> medias) {
        for (LocalMedia media : medias) {
            // Each picture is its own message, its size given as width X height, e.g. 720X1280.
            sendTaskImage(media.getPath(), media.getWidth() + "X" + media.getHeight());
        }
    }

    /**
     * size is the picture's width and height, as "720X1280".
     */
    public void sendTaskImage(String path, String size) {
        Map<String, Object> image = new HashMap<>();
        image.put("local_url", path);
        image.put("size", size);
        uploadAndSend(newMessage("image/jpeg", image), path, "image", "big_url");
    }

    public void startVideoCall() {
        if (user != null) {
            AudioRecorderHolder.getInstance().dispatchUserAction(user, "video", "system_chat");
        }
    }

    public void sendInputStatus(String type) {
        ServiceLocator.getMatchService().sendBaseWithThreeStrings(String.valueOf(userId), "input_status", type, new RequestDataCallback<BaseProtocol>());
    }

    public void cancelInputStatus(String type) {
        ServiceLocator.getMatchService().sendBaseWithThreeStrings(String.valueOf(userId), "cancel_input_status", type, new RequestDataCallback<BaseProtocol>());
    }

    private ChatMsgDM newMessage(String contentType, Map<String, Object> content) {
        // The sender is 0 when no user is logged in.
        ChatMsgDM message = new ChatMsgDM(userId, getCurrentUser() == null ? 0 : getCurrentUser().getId(), contentType, JsonHelper.toJSONString(content));
        // Saved and shown before anything is sent, so the user sees it at once; finish sets its
        // status later.
        message.save();
        messages.add(message);
        view.addMessage(message);
        return message;
    }

    /**
     * The file goes up first; its address joins the content under the key, then the message is
     * sent. A failed upload fails the message.
     */
    private void uploadAndSend(final ChatMsgDM message, String path, String type, final String key) {
        UploadService.getInstance().upload(path, type, new UploadCallback() {
            @Override
            public void onResult(String url, UploadResult result) {
                // An empty address means the upload failed; the message is then never sent.
                if (TextUtils.isEmpty(url)) {
                    finish(message, ChatMsgDM.FAILED);
                    return;
                }
                Map<String, Object> content = JsonHelper.parseObject(message.getContent(), HashMap.class);
                content.put(key, url);
                // The upload also becomes the preview, so the list shows it in place of the local
                // file.
                content.put("preview_url", url);
                message.setContent(JsonHelper.toJSONString(content));
                send(message);
            }
        }, null);
    }

    private void send(final ChatMsgDM message) {
        Chat chat = new Chat();
        chat.setContent_type(message.getContentType());
        chat.setContent(message.getContent());
        // Always sent to the user of this chat.
        chat.setTo_user_id(userId);
        chatService.sendChat(chat, new RequestDataCallback<Chat>(this) {
            @Override
            public void dataCallback(Chat sent) {
                if (handleProtocol(sent, true) && sent.isErrorNone()) {
                    // The server's id, and its content when it sends any, replace the local ones.
                    message.setServerId(sent.getId());
                    if (!TextUtils.isEmpty(sent.getContent())) {
                        message.setContent(sent.getContent());
                    }
                    finish(message, ChatMsgDM.SENT);
                } else {
                    // Also failed when the protocol check fails, not only on a server error.
                    finish(message, ChatMsgDM.FAILED);
                }
            }
        });
    }

    private void finish(ChatMsgDM message, int status) {
        // Saved again so the store keeps the status, then the row is redrawn.
        message.setStatus(status);
        message.save();
        view.updateMessage(message);
    }
}
