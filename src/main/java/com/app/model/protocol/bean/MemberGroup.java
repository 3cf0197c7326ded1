package com.app.model.protocol.bean;

/**
 * A change of the members of a family pushed to the app.
 */
public class MemberGroup {
    /**
     * Carries only the family id; the members themselves are not part of it.
     */
    private int family_id;

    public int getFamily_id() {
        return family_id;
    }
}
