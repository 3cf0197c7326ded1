package com.app.model.protocol;

import com.app.model.protocol.bean.GroupAbilitie;
import java.util.List;

/**
 * What the user may do in a family.
 */
public class AbilitiesP extends BaseProtocol {
    private List<GroupAbilitie> family;

    public List<GroupAbilitie> getFamily() {
        return family;
    }
}
