/*
 * Declares the app-wide operations one implementation must supply. These cover file, notification,
 * login and block checks, language, theme and config setup, login, push, updates, payments,
 * sharing, location and event logging. Methods that can answer at once return a value directly.
 * Server-backed ones hand their outcome to a RequestDataCallback typed with the protocol class
 * they deliver, or to an untyped ResultCallback. The interface holds no state and fixes no call
 * order, so any ordering, such as when initSdk or startPolling may run, is set by the
 * implementation.
 */
package app.api;

import android.app.Notification;

import app.callback.ResultCallback;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

public interface AppService {
    boolean isFile(String file);

    boolean isNotificationEnabled();

    void showToast(String message);

    void setLanguage(String lang);

    /**
     * Marking interface parameters final binds no implementation; the modifier has no effect in a
     * declaration like this.
     */
    void fetchWithCallback(final String method, final ResultCallback callback);

    void setPushEnabled(boolean enable, final RequestDataCallback<Boolean> callback);

    void loginWith(final ThirdLogin login, final String code, final ResultCallback callback);

    void showNotification(final Notification notification);

    void checkUpdate(boolean force, final RequestDataCallback<UpdateP> callback);

    void setLocalFlag(String code, boolean success);

    void reloadConfig();

    void submitGeneral(final String id, final String type, final String content, final String extra, final RequestDataCallback<GeneralResultP> callback);

    void loadProtocolUrls(final RequestDataCallback<ProtocolUrlListP> response);

    void updateDeviceInfo();

    String getToken();

    void loadThemes(final RequestDataCallback<ClientThemesP> response);

    void loadPayments(final String type, final RequestDataCallback<PaymentsP> response);

    void updateState(boolean put, String key, String packageName, String defaultValue);

    void share(final ShareB data);

    void setDeviceId(String deviceId);

    /**
     * Hands out the ProtocolUrlService declared in this package, so callers reach its key-based
     * methods through this interface.
     */
    ProtocolUrlService getProtocolUrlService();

    void startPolling();

    void recordEvent(int event, String id);

    void setTheme(final String theme);

    void initSdk();

    void refreshSession();

    void refreshToken();

    void checkVersion(final RequestDataCallback<GeneralResultP> callback);

    void logEvent(String eventId, String properties);

    void setCookie(final String data);

    boolean isBlocked(String str);

    boolean isLoggedIn();

    void clearData();

    void verifyWithResult(String param, final ResultCallback callback);

    void getLocation(final RequestDataCallback<Location> callback);

    void clearCache();
}
