package com.app.model.protocol.bean;

/**
 * What the user holds in an account; account type 1 is the diamonds.
 */
public class Balance {
    /**
     * 0 when absent, which is not the diamond type 1.
     */
    private int account_type;
    private int amount;

    public int getAccount_type() {
        return account_type;
    }

    public int getAmount() {
        return amount;
    }
}
