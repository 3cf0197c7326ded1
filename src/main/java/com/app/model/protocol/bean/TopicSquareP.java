package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * The topics posts may be put under.
 */
public class TopicSquareP extends BaseProtocol {
    private List<TopicSquare> topics;

    /**
     * Returns null, not an empty list, when the field was never set.
     */
    public List<TopicSquare> getTopics() {
        return topics;
    }
}
