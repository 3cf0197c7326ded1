package com.app.model.protocol;

import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.TipPopup;

import java.util.List;

/**
 * What the user may do in a family.
 */
public class AbilitiesP extends BaseProtocol {
    /**
     * Gson fills these by their JSON names. Either is null when the answer lacks the key.
     */
    private List<GroupAbilitie> family;
    private TipPopup cover_video;

    public List<GroupAbilitie> getFamily() {
        return family;
    }

    /**
     * The tip shown before the cover video is chosen.
     */
    public TipPopup getCover_video() {
        return cover_video;
    }
}
