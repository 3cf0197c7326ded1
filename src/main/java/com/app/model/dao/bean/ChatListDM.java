/*
 * Stores the chat list in its own SQLite table, one row per chat partner made unique by user_id,
 * and maps rows to and from these objects. Lookups all go through query and read, which order rows
 * by id, newest first; update writes a whole entry with replace-on-conflict. Two static fields
 * hold in-memory state shared by all callers: the chat on screen and a running unread total. Ext
 * info is kept as JSON, so it must be turned into text with extInfoToJsonString before update
 * stores it.
 */
package com.app.model.dao.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.model.dao.TableDatabase;
import com.app.model.protocol.bean.Level;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the chat list, kept in the app's database, one a chat partner (user id). The family
 * chat is the entry of user id 3, the family a user only watches that of user id 4.
 */
public class ChatListDM {
    /**
     * User ids of the two special entries that getGalnoRioList and getFamilyTourist read.
     */
    public static final int GALNO_RIO = 3;
    public static final int FAMILY_TOURIST = 4;

    /** The user id of the chat on the screen now, 0 for none. */
    private static int currentChatUserId;
    /**
     * Sum of unread counts kept by updateTotalUnreadCount; never below zero, and not stored in the
     * database.
     */
    private static int totalUnreadCount;
    private static final TableDatabase DATABASE = new TableDatabase("chat_list.db", "CREATE TABLE chat_list (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER UNIQUE, nick_name TEXT,"
            + " avatar_url TEXT, content TEXT, action TEXT, last_msg_id TEXT, level INTEGER, un_read_count INTEGER, ext_info TEXT)");

    private long id;
    private int userId;
    private String nickName;
    private String avatar_url;
    private String content;
    private String action;
    private String lastMsgId;
    private int level;
    private int unReadCount;
    /**
     * Never null: a row whose ext_info is null or empty keeps this default.
     */
    private ExtInfo extInfo = new ExtInfo();
    /**
     * The text written to ext_info; it lags extInfo until extInfoToJsonString runs.
     */
    private String extInfoJson;

    public ChatListDM(int userId) {
        this.userId = userId;
    }

    public static void deleteByUserId(int userId) {
        DATABASE.get().delete("chat_list", "user_id = ?", new String[]{String.valueOf(userId)});
    }

    private static ChatListDM findByUserId(int userId) {
        List<ChatListDM> found = query("user_id = ?", new String[]{String.valueOf(userId)});
        // user_id is unique, so there is at most one row; null when the partner has none.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * All entries, the newest first.
     */
    public static List<ChatListDM> getAll() {
        return query(null, null);
    }

    private static List<ChatListDM> query(String selection, String[] args) {
        List<ChatListDM> found = new ArrayList<>();
        // The cursor is closed by the try block even when read throws, for example when a column
        // is missing.
        try (Cursor cursor = DATABASE.get().query("chat_list", null, selection, args, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                found.add(read(cursor));
            }
        }
        return found;
    }

    private static ChatListDM read(Cursor cursor) {
        ChatListDM dm = new ChatListDM(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
        dm.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        dm.nickName = cursor.getString(cursor.getColumnIndexOrThrow("nick_name"));
        dm.avatar_url = cursor.getString(cursor.getColumnIndexOrThrow("avatar_url"));
        dm.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        dm.action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        dm.lastMsgId = cursor.getString(cursor.getColumnIndexOrThrow("last_msg_id"));
        dm.level = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
        dm.unReadCount = cursor.getInt(cursor.getColumnIndexOrThrow("un_read_count"));
        dm.extInfoJson = cursor.getString(cursor.getColumnIndexOrThrow("ext_info"));
        if (!TextUtils.isEmpty(dm.extInfoJson)) {
            dm.extInfo = new Gson().fromJson(dm.extInfoJson, ExtInfo.class);
        }
        return dm;
    }

    public static ChatListDM getGalnoRioList() {
        return findByUserId(GALNO_RIO);
    }

    public static ChatListDM getFamilyTourist() {
        return findByUserId(FAMILY_TOURIST);
    }

    public static int getCurrentChatUserId() {
        return currentChatUserId;
    }

    public static void setCurrentChatUserId(int userId) {
        currentChatUserId = userId;
    }

    /**
     * Adds change to the unread count of all chats; save also keeps the entry's own count.
     */
    public static void updateTotalUnreadCount(ChatListDM dm, int change, boolean save) {
        // Clamped at zero: a total of 2 with change -5 becomes 0, not -3.
        totalUnreadCount = Math.max(0, totalUnreadCount + change);
        // dm is used only when save is set, so it may be null otherwise.
        if (save) {
            dm.update();
        }
    }

    /**
     * Writes the entry, adding it when the user id has none yet.
     */
    public void update() {
        ContentValues values = new ContentValues();
        // Every column is taken from this object, so fields never set here, as on an object made
        // with just a user id, overwrite stored values with null or 0.
        values.put("user_id", userId);
        values.put("nick_name", nickName);
        values.put("avatar_url", avatar_url);
        values.put("content", content);
        values.put("action", action);
        values.put("last_msg_id", lastMsgId);
        values.put("level", level);
        values.put("un_read_count", unReadCount);
        values.put("ext_info", extInfoJson);
        // On a clash of user_id the old row is deleted and a new one inserted with a fresh
        // AUTOINCREMENT id, so an updated entry moves to the top of getAll; e.g. with rows 5 and 6
        // for users 3 and 9, updating user 3 gives it id 7. The id becomes -1 if the insert fails.
        id = DATABASE.get().insertWithOnConflict("chat_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Turns the ext info into the text that update writes.
     */
    public void extInfoToJsonString() {
        extInfoJson = new Gson().toJson(extInfo);
    }

    public long getId() {
        return id;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public boolean isFamilyTourist() {
        return userId == FAMILY_TOURIST;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setLevel(Level level) {
        // A null level is stored as 0.
        this.level = level == null ? 0 : level.level;
    }
}
