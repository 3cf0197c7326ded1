package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A popup the server asks the app to show: its style, title, content and the route its button opens.
 */
public class TipPopup extends BaseProtocol {
    /**
     * The style is kept as a raw string. Nothing here checks it or gives it a default, and the url
     * likewise.
     */
    private String style;
    private String title;
    private String content;
    private String url;

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
