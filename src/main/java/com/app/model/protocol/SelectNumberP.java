package com.app.model.protocol;

import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

/**
 * The quantities offered for sending a gift.
 */
public class SelectNumberP extends BaseProtocol {
    /**
     * Null when the answer has no list key.
     */
    private List<SelectNumber> list;

    public List<SelectNumber> getList() {
        return list;
    }
}
