package app.core;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmoticonListP;

import app.api.SettingService;

/**
 * The settings requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class SettingProvider extends ServiceProvider implements SettingService {

    private static SettingProvider instance;

    /**
     * Created on the first call; synchronized so that concurrent first calls get the same
     * instance.
     */
    public static synchronized SettingService getInstance() {
        if (instance == null) {
            instance = new SettingProvider();
        }
        return instance;
    }

    @Override
    public void fetchEmoticons(String keyword, String sessionId, RequestDataCallback<EmoticonListP> callback) {
        // Both values go as plain text, and a null still sends its field.
        post("/api/settings/fetch_emoticons", EmoticonListP.class, callback, "keyword", keyword, "session_id", sessionId);
    }
}
