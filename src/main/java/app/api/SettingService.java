package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmoticonListP;

/**
 * Settings and content the chat input asks the server for.
 */
public interface SettingService {

    /**
     * The answer arrives later through callback, not as a return value.
     */
    void fetchEmoticons(String keyword, String sessionId, RequestDataCallback<EmoticonListP> callback);
}
