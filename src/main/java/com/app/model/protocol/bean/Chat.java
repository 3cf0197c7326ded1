/*
 * Holds one message and answers questions about it. Most kind checks match a prefix of
 * content_type, but the two games need the exact string, and every check is false when the type is
 * null. The action checks compare the whole string, so a null action matches none. Each typed
 * content getter parses the content string again with JsonHelper on every call. isSelfSend and the
 * mention check compare ids against the signed-in user from RuntimeData or a given id.
 */
package com.app.model.protocol.bean;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import common.JsonHelper;
import java.util.Arrays;

/**
 * A message of the family chat. Its content is the JSON of its content object (text, picture, voice, game or red packet), by its content type; its action marks mentions, recalls and pinning.
 */
public class Chat extends BaseProtocol {
    private String id;
    private long local_id;
    private int family_id;
    private User sender;
    private String content;
    /**
     * Read by prefix up to and including the slash, except game/dice and game/finger, which must
     * match exactly.
     */
    private String content_type;
    private String action;
    private String action_chat_id;
    /**
     * Ids joined by commas, as isAtOwn splits them; each item must equal the id's digits exactly.
     */
    private String mention_ids;
    private long created_at;
    private int status;
    private TagInfo tag;
    private String top_svga_url;
    /**
     * Pinned only when exactly 1; any other value, 0 included, reads as not pinned.
     */
    private int top;
    private int diamond;
    private int to_user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_type() {
        return content_type;
    }

    /**
     * The user a one-to-one message goes to.
     */
    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction_chat_id() {
        return action_chat_id;
    }

    public String getMention_ids() {
        return mention_ids;
    }

    public void setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TagInfo getTag() {
        return tag;
    }

    public void setTag(TagInfo tag) {
        this.tag = tag;
    }

    /**
     * The animation behind a pinned chat.
     */
    public String getTop_svga_url() {
        return top_svga_url;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getDiamond() {
        return diamond;
    }

    public boolean isText() {
        // text/plain and any other text/ subtype count here; a null type counts as no kind.
        return content_type != null && content_type.startsWith("text/");
    }

    public boolean isTextMention() {
        // Needs both a text type and the mention action, so a picture carrying that action is not
        // a mention.
        return isText() && "mention".equals(action);
    }

    public boolean isImage() {
        return content_type != null && content_type.startsWith("image/");
    }

    public boolean isAudio() {
        return content_type != null && content_type.startsWith("audio/");
    }

    public boolean isTip() {
        return content_type != null && content_type.startsWith("tip/");
    }

    public boolean isGift() {
        return content_type != null && content_type.startsWith("gift/");
    }

    /**
     * Whether the signed-in user sent it.
     */
    public boolean isSelfSend() {
        User me = RuntimeData.getInstance().getUser();
        // False when no one is signed in or the message has no sender.
        return sender != null && me != null && sender.getId() == me.getId();
    }

    public Gift getGift() {
        // Parses content anew on each call and keeps nothing, so repeated reads repeat the JSON
        // work.
        return JsonHelper.parseObject(content, Gift.class);
    }

    public boolean isRedPacket() {
        return content_type != null && content_type.startsWith("red_packet/");
    }

    public boolean isGameDice() {
        // Exact match, so game/dice followed by any suffix is not a dice game.
        return "game/dice".equals(content_type);
    }

    public boolean isGameFinger() {
        return "game/finger".equals(content_type);
    }

    public boolean isRecall() {
        return "recall".equals(action);
    }

    public boolean isRoomNotify() {
        return "room_notify".equals(action);
    }

    public boolean isSetTop() {
        return "set_top".equals(action);
    }

    public boolean isTopPast() {
        return "top_past".equals(action);
    }

    public boolean isTop() {
        // Reads the top field, while isSetTop reads the action; the two are set apart and either
        // can hold without the other.
        return top == 1;
    }

    /**
     * Whether the user of the id is among those mentioned.
     */
    public boolean isAtOwn(int userId) {
        // Compares whole items: with mention_ids "12,34", id 34 gives true but 3 gives false, and
        // a null list gives false.
        return mention_ids != null && Arrays.asList(mention_ids.split(",")).contains(String.valueOf(userId));
    }

    public Content getContentObject() {
        return JsonHelper.parseObject(content, Content.class);
    }

    public Image getImage() {
        return JsonHelper.parseObject(content, Image.class);
    }

    public Audio getAudio() {
        return JsonHelper.parseObject(content, Audio.class);
    }

    public Game getGame() {
        return JsonHelper.parseObject(content, Game.class);
    }

    public RedPacket getRedPacket() {
        // Like the other content getters it parses content as the named class without looking at
        // content_type, so the caller picks the one that fits the kind.
        return JsonHelper.parseObject(content, RedPacket.class);
    }
}
