package common;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer of an upload: the address the file now has.
 */
public class UploadResult extends BaseProtocol {
    /**
     * Set only by parsing the answer; no code here writes it.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
