/*
 * Declares app-wide services: starting activities with a Form, a String or a request code, holding
 * keyed extras, building URLs, update and version checks, logout, restart, shortcuts, and access
 * to the router, context, current activity and AppConfig. The two generic getExtra overloads
 * return whatever type the caller assigns them to, so a mismatch surfaces only as a
 * ClassCastException at the call site.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

public interface Navigator {

    AppService getRouter();

    void startKeepAliveService();

    void sendGeneralRequest(String url, RequestDataCallback<GeneralResultP> requestDataCallback);

    AppConfig getAppConfig();

    void removeExtra(String key);

    /**
     * The finish flag and the intent flags follow the form; startActivityFull takes the same values
     * but no Activity.
     */
    void startActivityForm(Activity activity, Class<? extends Activity> cls, Form form, boolean finish, int flags);

    void startActivityWithForm(Class<? extends Activity> cls, Form form, int requestCode);

    void startActivityForResult(Class<? extends Activity> cls, int requestCode);

    void putExtra(String key, Object value);

    String getUrl(String url, boolean withCommonFields);

    <T> T getExtra(Intent intent);

    /**
     * Overload of the two-argument form below, which has no requestCode.
     */
    void startActivityWithString(Class<? extends Activity> cls, String value, int requestCode);

    void restartApp(Activity activity);

    void startActivityWithString(Class<? extends Activity> cls, String value);

    void checkVersion(RequestDataCallback<GeneralResultP> requestDataCallback);

    @Deprecated
    void sendLegacyRequest(String type, int status, RequestDataCallback<GeneralResultP> requestDataCallback);

    void logout();

    /**
     * checkUpdate(boolean) below is the one-flag overload; this one adds forceUpdate.
     */
    void checkUpdate(boolean isManual, boolean forceUpdate);

    void postGeneralRequest(String userId, String reportType, String type, int status, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadLocation(RequestDataCallback<Location> requestDataCallback);

    AppCompatActivity getCurrentActivity();

    void addShortcut(Context context, int iconId, String className);

    Context getContext();

    <T> T getExtra(String key, boolean remove);

    void startActivityFull(Class<? extends Activity> cls, Form form, boolean finish, int flags);

    /**
     * getUrl(String, boolean), getUrl(String) and getUrlWithSdks all take a url and return a
     * String; only the first exposes the withCommonFields switch.
     */
    String getUrlWithSdks(String url);

    String getUrl(String url);

    void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> requestDataCallback);

    String getIntentUrl(Intent intent);

    void startIntentWithForm(Intent intent, Form form);

    void checkUpdate(boolean isManual);

    /**
     * Takes the Context, AppConfig and RuntimeData in one call, and is the only member that
     * accepts a RuntimeData.
     */
    void initApp(Context context, AppConfig appConfig, RuntimeData runtimeData);

}
