package com.app.model.protocol.bean;

/**
 * The diamonds the user holds.
 */
public class DiamondInfo {
    /**
     * No range check: a negative amount is stored as given.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
