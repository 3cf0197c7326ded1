package com.app.model.protocol;

import com.app.model.protocol.bean.QuickReply;

import java.util.List;

/**
 * The user's quick replies, with the rules for new ones: a tip that stops creating one when it
 * is set, and the remark's tip and length limits.
 */
public class FastWordListP extends BaseListProtocol {
    private List<QuickReply> quick_replies;
    /**
     * Null when creating is allowed.
     */
    private String create_tip;
    private String remark_tip;
    /**
     * Both are 0 when the answer omits them, so a 0 maximum may mean the limit was not sent.
     */
    private int max_length;
    private int min_length;

    public List<QuickReply> getQuick_replies() {
        return quick_replies;
    }

    public String getCreate_tip() {
        return create_tip;
    }

    public String getRemark_tip() {
        return remark_tip;
    }

    public int getMax_length() {
        return max_length;
    }

    public int getMin_length() {
        return min_length;
    }
}
