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

/**
 * Entry point for app-wide services: activity navigation, settings, session state and the router.
 */
public interface Navigator {

    AppService getRouter();

    void refreshHome();

    void sendGeneralRequest(String id, RequestDataCallback<GeneralResultP> requestDataCallback);

    AppConfig getAppConfig2();

    void showToast(String message);

    /**
     * The finish flag and requestCode follow the form; startActivityFull takes the same values but
     * no Activity.
     */
    void startActivityForm(Activity activity, Class<? extends Activity> cls, Form form, boolean finish, int requestCode);

    void startActivityWithForm(Class<? extends Activity> cls, Form form, int requestCode);

    void startActivityForResult(Class<? extends Activity> cls, int requestCode);

    void putExtra(String key, Object value);

    String getStringSetting(String key, boolean flag);

    <T> T getExtra(Intent intent);

    void startActivityWithString(Class<? extends Activity> cls, String value, int requestCode);

    void finishActivity(Activity activity);

    void startActivityByName(Class<? extends Activity> cls, String value);

    void loadGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Marked deprecated, so the compiler warns at each call.
     */
    @Deprecated
    void sendLegacyRequest(String id, int type, RequestDataCallback<GeneralResultP> requestDataCallback);

    void logout();

    void setFlags(boolean first, boolean second);

    void postGeneralRequest(String id, String type, String content, int count, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadLocation(RequestDataCallback<Location> requestDataCallback);

    AppCompatActivity getCurrentActivity();

    void showDialog(Context context, int type, String message);

    Context getContext2();

    <T> T getSetting(String key, boolean flag);

    void startActivityFull(Class<? extends Activity> cls, Form form, boolean finish, int requestCode);

    String getStringPref(String key);

    String getStringValue(String key);

    void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> requestDataCallback);

    String getIntentUrl(Intent intent);

    void startIntentWithForm(Intent intent, Form form);

    void setLoggedIn(boolean loggedIn);

    /**
     * Takes the Context, AppConfig and RuntimeData that the rest of the app relies on.
     */
    void initApp(Context context, AppConfig appConfig, RuntimeData runtimeData);

}
