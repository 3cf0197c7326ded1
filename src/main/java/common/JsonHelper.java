package common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Objects to JSON text and back.
 */
public class JsonHelper {
    private static final Gson gson = new Gson();

    public static String toJSONString(Object object) {
        return gson.toJson(object);
    }

    /**
     * The object the text holds, or null when it holds none.
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            // Only malformed text gives null here; other failures still throw. Gson returns null
            // for null or empty text.
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
