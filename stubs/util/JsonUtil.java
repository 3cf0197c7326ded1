package util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement for Tencent MTA's JSON helper: puts a value that is set.
 */
public class JsonUtil {

    public static void put(JSONObject json, String key, String value) {
        if (value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            StatUtil.getLogger().error(e);
        }
    }
}
