package app.core;

import android.text.TextUtils;

import com.app.model.protocol.bean.ProtocolUrlB;
import com.app.util.SPManager;

import java.util.List;

import app.api.ProtocolUrlService;

/**
 * Keeps the addresses of the app's protocol pages (agreement, privacy...) in the preferences.
 */
public class ProtocolUrlProvider implements ProtocolUrlService {
    /**
     * The one shared instance, created by the first getInstance call.
     */
    private static ProtocolUrlProvider instance;

    public static synchronized ProtocolUrlProvider getInstance() {
        if (instance == null) {
            instance = new ProtocolUrlProvider();
        }
        return instance;
    }

    /**
     * clear: the key is emptied instead of set.
     */
    @Override
    public void putPreference(String key, String value, boolean clear) {
        // Clearing stores an empty string under the key; it does not remove the key.
        SPManager.getInstance().putString(key, clear ? "" : value);
    }

    @Override
    public String getProtocolUrl(String key) {
        return SPManager.getInstance().getString(key);
    }

    @Override
    public void saveProtocolUrls(List<ProtocolUrlB> datas) {
        // datas must not be null, or the loop throws NullPointerException. Entries are written one
        // at a time, so a later entry with the same key overwrites an earlier one.
        for (ProtocolUrlB data : datas) {
            putPreference(data.getKey(), data.getUrl(), false);
        }
    }

    /**
     * withCheck: an empty value is not kept.
     */
    @Override
    public void putPreferenceWithCheck(String key, String value, boolean withCheck, boolean clear) {
        // TextUtils.isEmpty is true for both null and "". With withCheck set, such a value returns
        // here before clear is looked at, so the stored value stays as it was.
        if (withCheck && TextUtils.isEmpty(value)) {
            return;
        }
        putPreference(key, value, clear);
    }
}
