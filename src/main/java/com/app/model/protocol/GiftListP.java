package com.app.model.protocol;

import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;

import java.util.List;

/**
 * The gift panel's content: the packs of gifts (ranks), how to recharge, and the user's diamonds.
 */
public class GiftListP extends BaseProtocol {
    private List<GiftP> ranks;
    private Recharge recharge;
    /**
     * 0 when absent, which looks the same as an empty account.
     */
    private int diamond_amount;

    public List<GiftP> getRanks() {
        return ranks;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public int getDiamond_amount() {
        return diamond_amount;
    }
}
