package com.app.model.protocol.bean;

import java.util.List;

/**
 * A pack of gifts, shown as a tab of the gift panel: the normal gifts, the noble ones, or the
 * bag, which holds the user's props.
 */
public class GiftP {
    private String name;
    /**
     * A null or other type makes isNormal, isNoble and isBag all false.
     */
    private String type;
    private List<Gift> gifts;
    /**
     * props and gifts are separate lists, and either may be null.
     */
    private List<Gift> props;

    public String getName() {
        return name;
    }

    public boolean isNormal() {
        return "normal".equals(type);
    }

    public boolean isNoble() {
        return "noble".equals(type);
    }

    public boolean isBag() {
        return "bag".equals(type);
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<Gift> getProps() {
        return props;
    }
}
