package com.app.model.protocol.bean;

/**
 * A recharge order that was paid, with the balance it left.
 */
public class RechargeOrder {
    /**
     * balance may be null, and nothing here checks it.
     */
    private Balance balance;

    public Balance getBalance() {
        return balance;
    }
}
