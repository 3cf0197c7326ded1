package app.core;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseListProtocol;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * What the service providers share: each service method is one request to its path.
 */
public abstract class ServiceProvider {
    /**
     * One Gson serves every provider; it is used only for bean values.
     */
    private static final Gson gson = new Gson();

    /**
     * Posts the fields, given as name, value, name, value..., to path and hands the answer to the
     * callback, which may be null. Presenters use it too for paths the server gives them, such as
     * a tab's list.
     */
    public static <T> void post(String path, Class<T> cls, RequestDataCallback<T> callback, Object... fields) {
        HTTPCaller.Instance().post(cls, RuntimeData.getInstance().getURL(path), pairs(fields), callback);
    }

    /**
     * Form fields from name, value pairs: strings, numbers and booleans as text, a bean as its
     * JSON.
     */
    protected static List<NameValuePair> pairs(Object... fields) {
        List<NameValuePair> pairs = new ArrayList<>();
        // Fields are read in pairs, so a trailing name with no value is dropped: ("page", 2,
        // "key") sends only page=2.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            Object value = fields[i + 1];
            // A null value keeps its pair with null text; 3 becomes "3" and true becomes "true".
            String text = value == null ? null
                    : value instanceof String || value instanceof Number || value instanceof Boolean ? String.valueOf(value) : gson.toJson(value);
            pairs.add(new NameValuePair((String) fields[i], text));
        }
        return pairs;
    }

    /**
     * The page after the one the cursor holds; the first page when there is no cursor.
     */
    protected static int nextPage(BaseListProtocol cursor) {
        // A cursor on page 3 asks for page 4.
        return cursor == null ? 1 : cursor.getCurrent_page() + 1;
    }
}
