package com.app.model.protocol;

import com.app.model.protocol.bean.TipPopup;

/**
 * The answer of the check before a call: a popup to show first, if any.
 */
public class PluginUpdateP extends BaseProtocol {
    /**
     * Null when there is nothing to show first.
     */
    private TipPopup tip_popup;

    public TipPopup getTip_popup() {
        return tip_popup;
    }
}
