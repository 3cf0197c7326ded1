package com.app.model.protocol.bean;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

/**
 * A call: its type ("call" while it rings, "accept" once answered), status, audio or video, where
 * it came from (fr: "fast", "single", "opposite"...), its two sides, the seconds left to answer,
 * and what the call dialog shows: the price, a low-balance prompt, tips, the small card and the
 * speed-dating match.
 */
public class AgoraDialog extends BaseProtocol {
    private String id;
    private String type;
    private String status;
    private String call_type;
    private String fr;
    private User sender;
    private User receiver;
    private User reverse_user;
    /**
     * Unlike most fields here it has a setter, so it can change after parsing.
     */
    private int timeout;
    private String body;
    private String system_tip;
    private String remind;
    private String price;
    private Recharge recharge;
    private SmallInfo small_info;
    private MatchingInfo matching_info;

    /**
     * The compact card of an incoming call; status 0 shows none.
     */
    public static class SmallInfo {
        /**
         * 0 when the answer omits it, so a missing card shows none.
         */
        private int status;
        private String title;
        private String descriptions;
        private String from_text;

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public String getFrom_text() {
            return from_text;
        }
    }

    /**
     * How well the two sides of a speed-dating call match.
     */
    public static class MatchingInfo {
        private String content;
        private String matching_text;

        public String getContent() {
            return content;
        }

        public String getMatching_text() {
            return matching_text;
        }
    }

    public String getId() {
        return id;
    }

    /**
     * These read type. isClose, isCancel and isReject read status, a separate field.
     */
    public boolean isCall() {
        return "call".equals(type);
    }

    public boolean isAccept() {
        return "accept".equals(type);
    }

    /**
     * False for any other call_type, null included.
     */
    public boolean isAudio() {
        return "audio".equals(call_type);
    }

    /**
     * Whether the user started the call.
     */
    public boolean isICall() {
        User me = RuntimeData.getInstance().getUser();
        // False when either the sender or the signed-in user is unknown, so such a call never
        // counts as started by the user.
        return sender != null && me != null && sender.getId() == me.getId();
    }

    /**
     * The other checks compare against string literals, so a null field makes them false rather
     * than throwing.
     */
    public boolean hasReverseUser() {
        return reverse_user != null;
    }

    public String getFr() {
        return fr;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getBody() {
        return body;
    }

    public String getSystem_tip() {
        return system_tip;
    }

    public String getRemind() {
        return remind;
    }

    public String getPrice() {
        return price;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public SmallInfo getSmall_info() {
        return small_info;
    }

    public MatchingInfo getMatching_info() {
        return matching_info;
    }

    public boolean isClose() {
        return "close".equals(status);
    }

    public boolean isCancel() {
        return "cancel".equals(status);
    }

    public boolean isReject() {
        return "reject".equals(status);
    }
}
