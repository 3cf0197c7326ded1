package com.app.model.protocol;

import com.app.model.protocol.bean.EmoticonImage;

import java.util.List;

/**
 * The emoticon pictures that match a keyword.
 */
public class EmoticonListP extends BaseProtocol {
    /**
     * Null when the answer has no emoticons key.
     */
    private List<EmoticonImage> emoticons;

    public List<EmoticonImage> getEmoticons() {
        return emoticons;
    }
}
