package com.app.model.dao.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.model.RuntimeData;
import com.app.model.dao.TableDatabase;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Image;

import java.util.ArrayList;
import java.util.List;

import common.JsonHelper;

/**
 * A message of a one-to-one or system chat, kept in the app's database: the chat partner's user
 * id, who sent it, its content type and content (the JSON of its content object), when, and
 * whether it was sent (status 1), is being sent (0) or failed (-1). A message from the server
 * keeps its server id, so it is stored once.
 */
public class ChatMsgDM {
    /**
     * A new message starts as SENDING, since status defaults to 0.
     */
    public static final int SENDING = 0;
    public static final int SENT = 1;
    public static final int FAILED = -1;

    /**
     * server_id is UNIQUE, but several NULLs are allowed, so local messages without a server id
     * are all kept.
     */
    private static final TableDatabase DATABASE = new TableDatabase("chat_msg.db", "CREATE TABLE chat_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT UNIQUE, user_id INTEGER,"
            + " sender_id INTEGER, content_type TEXT, content TEXT, created_at INTEGER, status INTEGER)");

    private long id;
    private String serverId;
    private int userId;
    private int senderId;
    private String contentType;
    private String content;
    private long createdAt;
    private int status;

    public ChatMsgDM(int userId, int senderId, String contentType, String content) {
        this.userId = userId;
        this.senderId = senderId;
        this.contentType = contentType;
        this.content = content;
        // Local time in milliseconds. fromChat replaces it with the server's created_at.
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * The chat's message from the server, in the chat with the partner.
     */
    public static ChatMsgDM fromChat(Chat chat, int userId) {
        // A chat with no sender gives sender id 0.
        ChatMsgDM message = new ChatMsgDM(userId, chat.getSender() == null ? 0 : chat.getSender().getId(), chat.getContent_type(), chat.getContent());
        message.serverId = chat.getId();
        message.createdAt = chat.getCreated_at();
        message.status = SENT;
        return message;
    }

    /**
     * At most limit messages of the chat with the user that come before the given one (null: the
     * newest), oldest first; messages are ordered by time, then by id.
     */
    public static List<ChatMsgDM> findByUserId(int userId, ChatMsgDM before, int limit) {
        // Long.MAX_VALUE for both means every message of the chat qualifies.
        long time = before == null ? Long.MAX_VALUE : before.createdAt;
        long id = before == null ? Long.MAX_VALUE : before.id;
        List<ChatMsgDM> found = new ArrayList<>();
        // Pages by the last seen (created_at, id), e.g. before at time 1000 with id 7 gives
        // messages older than 1000, or at 1000 with id below 7. The INTEGER columns make SQLite
        // compare the text arguments as numbers.
        try (Cursor cursor = DATABASE.get().query("chat_msg", null, "user_id = ? AND (created_at < ? OR (created_at = ? AND id < ?))",
                new String[]{String.valueOf(userId), String.valueOf(time), String.valueOf(time), String.valueOf(id)},
                null, null, "created_at DESC, id DESC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // Rows come newest first, and inserting each at index 0 returns them oldest first.
                found.add(0, read(cursor));
            }
        }
        return found;
    }

    private static ChatMsgDM read(Cursor cursor) {
        ChatMsgDM message = new ChatMsgDM(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")), cursor.getInt(cursor.getColumnIndexOrThrow("sender_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("content_type")), cursor.getString(cursor.getColumnIndexOrThrow("content")));
        message.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        message.serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"));
        message.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
        message.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        return message;
    }

    /**
     * Writes the message; a new one gets its id, and one from the server already kept is left.
     */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("server_id", serverId);
        values.put("user_id", userId);
        values.put("sender_id", senderId);
        values.put("content_type", contentType);
        values.put("content", content);
        values.put("created_at", createdAt);
        values.put("status", status);
        // Only a row this object has written or read from the table has an id above 0.
        if (id > 0) {
            DATABASE.get().update("chat_msg", values, "id = ?", new String[]{String.valueOf(id)});
        } else {
            // A server message already stored is ignored and gives -1, so id stays below 1 and a
            // later save tries to insert again.
            id = DATABASE.get().insertWithOnConflict("chat_msg", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public long getId() {
        return id;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSelfSend() {
        // Returns false while no user is signed in.
        return RuntimeData.getInstance().getUser() != null && senderId == RuntimeData.getInstance().getUser().getId();
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return createdAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isText() {
        return contentType != null && contentType.startsWith("text/");
    }

    public boolean isImage() {
        return contentType != null && contentType.startsWith("image/");
    }

    public boolean isAudio() {
        return contentType != null && contentType.startsWith("audio/");
    }

    public boolean isGame() {
        return contentType != null && contentType.startsWith("game/");
    }

    public Image getImage() {
        // The content is parsed as JSON of this type, so check isImage first. The same holds for
        // getAudio and getGame.
        return JsonHelper.parseObject(content, Image.class);
    }

    public Audio getAudio() {
        return JsonHelper.parseObject(content, Audio.class);
    }

    public Game getGame() {
        return JsonHelper.parseObject(content, Game.class);
    }
}
