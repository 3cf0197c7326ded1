/*
 * Mutable record of one gift event shown in the gift display. It holds the sender, the receiver,
 * the gift and its animation URLs, combo and timing state, and flags for highlighting and removal.
 * Most setters return this so callers can chain them when building a message. GiftMessageUtils
 * reads svgaGiftUrl, sendId and receiverId to choose an animation frame size. Fields are public,
 * so they can also be changed directly, bypassing the setters.
 */
package app.gift;

public class GiftMessage {
    /**
     * Snake-case name; toString prints it under the same name.
     */
    public String receiver_nickname;
    public String userName;
    public String userAvatar;
    /**
     * Compared with the current user id as text in GiftMessageUtils to decide whether the gift
     * concerns this user.
     */
    public int sendId;
    /**
     * Compared the same way as sendId; matching either id counts as this user's gift.
     */
    public int receiverId;
    public int giftNum;
    public String content;
    public String giftName;
    public String giftUrl;
    /**
     * Animation URL that GiftMessageUtils extends with a frameSize query parameter.
     */
    public String svgaGiftUrl;
    /**
     * Set through setBannerSvgaUrl, which has no getter; toString prints it.
     */
    public String banner_svga_url;
    /**
     * Flag for whether the combo animation has finished; starts false.
     */
    public boolean comboAnimationOver;
    /**
     * Starts at 1, so a message built without setComboCount counts as a single send.
     */
    public int comboCount = 1;
    /**
     * A long time value set by the caller; nothing in this class fills it automatically.
     */
    public long updateTime;
    public boolean noble;
    public String from;

    /**
     * Boolean getters use the is prefix, while most other getters use get.
     */
    public boolean isComboAnimationOver() {
        return comboAnimationOver;
    }

    /**
     * Like the other setters, returns this so calls can be chained, for example new
     * GiftMessage().setGiftNum(2).setGiftName(name).
     */
    public GiftMessage setGiftNum(int giftNum) {
        this.giftNum = giftNum;
        return this;
    }

    public GiftMessage setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftMessage setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public GiftMessage setComboCount(int comboCount) {
        this.comboCount = comboCount;
        return this;
    }

    public GiftMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public GiftMessage setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
        return this;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public String getReceiverNickname() {
        return receiver_nickname;
    }

    public GiftMessage setBannerSvgaUrl(String banner_svga_url) {
        this.banner_svga_url = banner_svga_url;
        return this;
    }

    public String getSvgaGiftUrl() {
        return svgaGiftUrl;
    }

    public GiftMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public GiftMessage setSendId(int sendId) {
        this.sendId = sendId;
        return this;
    }

    public GiftMessage setComboAnimationOver(boolean comboAnimationOver) {
        this.comboAnimationOver = comboAnimationOver;
        return this;
    }

    public int getComboCount() {
        return comboCount;
    }

    public GiftMessage setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
        return this;
    }

    public GiftMessage setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * highlight is an int rather than a boolean, so callers compare its value themselves.
     */
    public int getHighlight() {
        return highlight;
    }

    public int highlight; //是否高亮
    /**
     * Starts false; setRemoving marks a message whose layout is being taken away.
     */
    public boolean removing = false;//正在移除的布局

    /**
     * The noble flag is stored as given; this class does not derive it from anything.
     */
    public GiftMessage setNoble(boolean noble) {
        this.noble = noble;
        return this;
    }

    public GiftMessage setHighlight(int highlight) {
        this.highlight = highlight;
        return this;
    }

    public String getContent() {
        return content;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public boolean isNoble() {
        return noble;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public GiftMessage setRemoving(boolean removing) {
        this.removing = removing;
        return this;
    }

    public GiftMessage setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public int getSendId() {
        return sendId;
    }

    public String getUserName() {
        return userName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The setter uses camel case while the field keeps its snake-case name.
     */
    public GiftMessage setReceiverNickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
        return this;
    }

    public boolean isRemoving() {
        return removing;
    }

    public GiftMessage setSvgaGiftUrl(String svgaGiftUrl) {
        this.svgaGiftUrl = svgaGiftUrl;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        // Every field is printed, including the combo, highlight and removing flags, which helps
        // when logging the display state.
        return "GiftMessage{" +
                "receiver_nickname='" + receiver_nickname + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", sendId=" + sendId +
                ", receiverId=" + receiverId +
                ", giftNum=" + giftNum +
                ", content='" + content + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", svgaGiftUrl='" + svgaGiftUrl + '\'' +
                ", banner_svga_url='" + banner_svga_url + '\'' +
                ", ComboCount=" + comboCount +
                ", isComboAnimationOver=" + comboAnimationOver +
                ", updateTime=" + updateTime +
                ", isNoble=" + noble +
                ", from='" + from + '\'' +
                ", highlight=" + highlight +
                ", isRemoving=" + removing +
                '}';
    }
}
