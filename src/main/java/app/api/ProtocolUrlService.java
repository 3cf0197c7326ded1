/*
 * Declares key-based string storage for protocol URLs: single puts with a clear flag and an
 * optional check flag, a lookup by key, and a bulk save of ProtocolUrlB items.
 */
package app.api;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface ProtocolUrlService {
    void putPreference(String key, String value, boolean clear);
    String getProtocolUrl(String key);
    void saveProtocolUrls(List<ProtocolUrlB> datas);
    void putPreferenceWithCheck(String key, String value, boolean withCheck, boolean clear);
}
