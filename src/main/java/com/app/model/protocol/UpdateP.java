package com.app.model.protocol;

/**
 * A new version of the app: where to get it and whether it must be taken.
 */
public class UpdateP extends BaseProtocol {
    /**
     * isManualDownload never comes in the answer. It is false after parsing until the app sets it.
     */
    public String file_url;
    /** 1: the update must be taken. */
    public int force_update;
    /** Set by the app: the user downloads the file himself. */
    public boolean isManualDownload;
}
