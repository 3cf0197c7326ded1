/*
 * Handles navigation, local broadcasts, update checks and small report requests for the app by
 * implementing Navigator, and mostly delegates to the RuntimeData singleton for the current
 * activity, context, config and URLs. Activity launches prefer the current foreground activity.
 * When there is none, they fall back to the application context with new-task flags. A Form is
 * never put into the Intent: putForm stores it in the in-memory extras map under the intent's
 * action or "intent_form", and getExtra(Intent) removes it from there, so each stored form is read
 * once. checkUpdate asks the router, then shows an upgrade dialog, runs a silent update or shows a
 * toast; cancelling the dialog is reported through postGeneralRequest.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.AppConfig;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.AppService;
import app.api.Navigator;
import broadcast.LocalBroadcaster;
import dialog.DialogListener;
import upgrade.UpgradeHelper;

/**
 * 页面跳转管理
 */
public class AppController implements Navigator {

    /**
     * Shared controller, created on the first getInstance call. The field is public, so callers
     * can also assign it directly.
     */
    public static AppController instance;

    /**
     * Creates the controller lazily on the first call and returns that same object on later calls,
     * unless the field is reassigned.
     */
    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Created lazily by loadLocation with the application context, then reused for every later
     * location request.
     */
    public LocationManager locationManager = null;
    /**
     * In-process key/value store used by putExtra, getExtra, removeExtra and putForm, and it also
     * holds "service_mode" and "checkUpdate_doing". It stays null until the first putExtra, so
     * reads and removals before then return null or do nothing instead of failing.
     */
    public HashMap<String, Object> extras = null;

    @Override
    public AppService getRouter() {
        // The router comes from the runtime config, so loadProtocolUrls, checkVersion and
        // checkUpdate all require RuntimeData to already hold an AppConfig.
        return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    @Override
    public void startActivityFull(Class<? extends Activity> cls, Form form, boolean close, int flag) {
        // Passing a null activity makes startActivityForm resolve the current activity itself.
        startActivityForm(null, cls, form, close, flag);
    }

    @Override
    public void startActivityWithString(Class<? extends Activity> cls, String value) {
        Intent intent = new Intent();
        // The value goes under "str", the key getIntentUrl reads back. A null or empty value
        // attaches no bundle, so getIntentUrl then returns "".
        if (!TextUtils.isEmpty(value)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", value);
            intent.putExtras(bundle);
        }
        Context context = getCurrentActivity();
        // Starting an activity from a non-activity context requires NEW_TASK. CLEAR_TASK
        // additionally makes the new activity the only one in its task.
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    @Override
    public void startActivityWithString(Class<? extends Activity> cls, String value, int requestCode) {
        // startActivityForResult needs a real Activity, so with no current activity this call does
        // nothing and no result will ever arrive.
        Activity context = getCurrentActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if (!TextUtils.isEmpty(value)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", value);
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startIntentWithForm(Intent intent, Form form) {
        // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 on. setFlags replaces any flags the
        // caller already put on the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // The form is stored in extras under the intent's action before the broadcast, so a
        // receiver can fetch it with getExtra(action, ...) using that same action.
        putForm(form, intent);
        LocalBroadcaster.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public String getUrl(String url, boolean withCommonFields) {
        return RuntimeData.getInstance().getURL(url, withCommonFields);
    }

    @Override
    public void startActivityWithForm(Class<? extends Activity> cls, Form form, int requestCode) {
        // Same rule as the string variant: no current activity means no launch and no result.
        Activity context = getCurrentActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, cls);
        putForm(form, intent);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        // The empty string means no "str" extra is attached.
        startActivityWithString(cls, "", requestCode);
    }

    @Override
    public void startActivityForm(Activity activity, Class<? extends Activity> cls, Form form, boolean close, int flag) {
        Intent intent = new Intent();
        // An explicit activity wins. Otherwise the current foreground activity is used, and it may
        // also be null.
        if (activity == null) {
            activity = getCurrentActivity();
        }
        Context context = activity;
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (RuntimeData.getInstance().getBack()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A flag of zero or more replaces every flag set above, but the application context still
        // needs NEW_TASK; only -1 or below keeps them all.
        if (flag > -1) {
            intent.setFlags(activity == null ? flag | Intent.FLAG_ACTIVITY_NEW_TASK : flag);
        }
        // This check runs after the flag override, so isOpenNewTask survives any flag value. For
        // example, flag 0 with isOpenNewTask gives NEW_TASK|CLEAR_TASK.
        if (form != null && form.isOpenNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setClass(context, cls);
        putForm(form, intent);
        context.startActivity(intent);
        // A launch from the application context has no source activity to finish.
        if (activity == null) {
            return;
        }
        // The source activity is finished only after the new one has been started, either because
        // the caller passed close or because the form asks for closeCurrentPage.
        if (close || (form != null && form.closeCurrentPage)) {
            if (activity instanceof CoreActivity) {
                ((CoreActivity) activity).finish();
            } else {
                activity.finish();
            }
        }
    }

    public void initRuntime(Context context, AppConfig config) {
        RuntimeData.getInstance().init(context, config);
    }

    @Override
    public void initApp(Context context, AppConfig config, RuntimeData runtimeData) {
        // The supplied RuntimeData is installed as the singleton first, so init runs on that
        // object and not on any previous instance.
        RuntimeData.setInstance(runtimeData);
        initRuntime(context, config);
    }

    @Override
    public String getIntentUrl(Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras the result is "". With a bundle that lacks "str", Bundle.getString
        // returns null instead.
        if (bundle == null) {
            return "";
        }
        return bundle.getString("str");
    }

    @Override
    public void restartApp(Activity currentActivity) {
        MLog.i("trace", "appRestart");
        // isInit is cleared, then the configured start activity is launched with
        // NEW_TASK|CLEAR_TASK and close=true. Because the flag is at least 0, those two flags
        // replace every other flag, and the current activity is finished.
        RuntimeData.getInstance().isInit = false;
        startActivityForm(currentActivity, RuntimeData.getInstance().getAppConfig().startActivity,
                null, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public <T> T getExtra(String key, boolean remove) {
        if (extras == null) {
            return null;
        }
        Object object;
        // With remove set, the entry is consumed, so a second read returns null. The cast is
        // unchecked, so a wrong type only fails where the caller assigns the result.
        if (remove) {
            object = extras.remove(key);
        } else {
            object = extras.get(key);
        }
        if (object != null) {
            return (T) object;
        }
        return null;
    }

    @Override
    public <T> T getExtra(Intent data) {
        // The Intent argument is ignored. The method always consumes the entry under
        // "intent_form", which is the key putForm uses when the launching intent has no action.
        return getExtra("intent_form", true);
    }

    @Override
    public void putExtra(String key, Object value) {
        // The map is created on first use, and putting an existing key overwrites the old value.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    @Override
    public void removeExtra(String key) {
        if (extras == null) {
            return;
        }
        extras.remove(key);
    }

    @Override
    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @Override
    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    @Override
    public void addShortcut(Context context, int iconId, String className) {
        // The "shortcut" preference makes this a one-time operation. It is set before the
        // broadcast, so every later call returns here whether or not a launcher acted on the first
        // broadcast.
        if (SPManager.getInstance().getBoolean("shortcut")) {
            return;
        }
        SPManager.getInstance().putBoolean("shortcut", true);
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = Util.getAppName(context);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        // Asks the launcher not to add a second icon for the same shortcut.
        shortcutIntent.putExtra("duplicate", false);

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClassName(context, className);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconId));
        context.sendBroadcast(shortcutIntent);
    }

    @Override
    public void logout() {
        MLog.e("appExit");
        // Runtime state is cleared and the "checkUpdate_doing" extra is dropped, so nothing from
        // the old session remains under that key.
        RuntimeData.getInstance().exit();
        removeExtra("checkUpdate_doing");
    }

    @Override
    public void startKeepAliveService() {
        // With no service class configured, nothing starts.
        if (RuntimeData.getInstance().getAppConfig().service == null) {
            return;
        }
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("type", 0);
        // In foreground mode on API 26+, startForegroundService failures are swallowed. In
        // background mode on API 26+, startService can throw because of background-start limits,
        // and in that case the code falls back to startForegroundService.
        if (RuntimeData.getInstance().getAppConfig().isForegroundService) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {
                    //忽略启动失败
                }
            } else {
                context.startService(intent);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(intent);
                    // "service_mode" is recorded only when the plain startService call returns
                    // without throwing. The foreground fallback never sets it.
                    putExtra("service_mode", "back_service");
                } catch (Exception exception) {
                    //后台启动失败时改用前台服务
                    try {
                        context.startForegroundService(intent);
                    } catch (Exception e) {
                        //忽略启动失败
                    }
                }
            } else {
                // 启动后台服务
                context.startService(intent);
                putExtra("service_mode", "back_service");
            }
        }
    }

    @Override
    public String getUrlWithSdks(String url) {
        final String stringUrl = RuntimeData.getInstance().getURL(url);
        String urlNew;
        // Only logged-in users get the support_sdks parameter. For both branches, the final URL
        // still passes through HTTPCaller.checkRequest.
        if (RuntimeData.getInstance().getLoginStatus()) {
            String support = getAppConfig().sdks;
            // The configured sdks list is extended with the payment apps that are installed. For
            // example, with config "alipay" and both WeChat and Alipay present, the list becomes
            // "alipay,weixin".
            if (Util.isWeChatAppInstalled(RuntimeData.getInstance().getContext())) {
                support = appendSdk(support, "weixin");
            }
            if (Util.isInstallAliPAy(RuntimeData.getInstance().getContext())) {
                support = appendSdk(support, "alipay");
            }
            String urlWithSdks = stringUrl;
            // The separator depends on an existing query. For example, "/pay?x=1" becomes
            // "/pay?x=1&support_sdks=alipay,weixin", while "/pay" gets "?support_sdks=...".
            if (!TextUtils.isEmpty(support) && !TextUtils.isEmpty(urlWithSdks)) {
                if (urlWithSdks.contains("?")) {
                    urlWithSdks += "&support_sdks=" + support;
                } else {
                    urlWithSdks += "?support_sdks=" + support;
                }
            }
            urlNew = HTTPCaller.checkRequest(urlWithSdks, null, true, HTTPCaller.Instance());
        } else {
            urlNew = HTTPCaller.checkRequest(stringUrl, null, true, HTTPCaller.Instance());
        }
        MLog.i("trace", "拼接之后的url:" + urlNew);
        return urlNew;
    }

    /**
     * Appends sdk to a comma-separated list only when no entry matches it exactly, and adds a
     * comma only when the list is non-empty. For example, "" gives "weixin", "alipay" gives
     * "alipay,weixin", and "weixin,alipay" with "weixin" stays unchanged.
     */
    public final String appendSdk(String support, String sdk) {
        String[] arr = support.split(",");
        boolean have = false;
        for (String aSdk : arr) {
            if (aSdk.equals(sdk)) {
                have = true;
                break;
            }
        }
        if (!have) {
            if (support.length() > 0) {
                support += ",";
            }
            support += sdk;
        }
        return support;
    }

    @Override
    public void loadLocation(final RequestDataCallback<Location> callback) {
        if (locationManager == null) {
            locationManager = new com.app.model.LocationManager(RuntimeData.getInstance().getContext());
        }
        locationManager.start(callback);
        NUtil.reset(8);
    }

    @Override
    public String getUrl(String url) {
        return RuntimeData.getInstance().getURL(url);
    }

    @Override
    public void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {
        getRouter().loadProtocolUrls(callback);
    }

    @Override
    public void checkVersion(RequestDataCallback<GeneralResultP> callback) {
        getRouter().checkVersion(callback);
    }

    @Override
    public void sendGeneralRequest(String url, RequestDataCallback<GeneralResultP> callback) {
        // The relative path is expanded by RuntimeData before the GET. The response is parsed into
        // GeneralResultP.
        url = RuntimeData.getInstance().getURL(url);
        HTTPCaller.Instance().get(GeneralResultP.class, url, callback, false);
    }

    @Override
    public void checkUpdate(boolean isManual) {
        // A manual check never forces the update here. The server's force_update still decides.
        checkUpdate(isManual, false);
    }

    @Override
    public void sendLegacyRequest(String type, int status, RequestDataCallback<GeneralResultP> callback) {
        // With no user id and no report type, the request is reported as type "popup", with from
        // set to the given type.
        postGeneralRequest(null, null, type, status, callback);
    }

    @Override
    public void postGeneralRequest(String userId, String reportType, String type, int status, RequestDataCallback<GeneralResultP> callback) {
        // The form gets user_id only when it is non-empty, type defaults to "popup", from carries
        // the type argument, and status is sent as text. For example, ("upgrade", 0) posts
        // type=popup, from=upgrade, status=0.
        String url = RuntimeData.getInstance().getURL("/api/users/report");
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        if (!TextUtils.isEmpty(userId)) {
            nameValuePairs.add(new NameValuePair("user_id", userId));
        }
        if (TextUtils.isEmpty(reportType)) {
            nameValuePairs.add(new NameValuePair("type", "popup"));
        } else {
            nameValuePairs.add(new NameValuePair("type", reportType));
        }
        nameValuePairs.add(new NameValuePair("from", type));
        nameValuePairs.add(new NameValuePair("status", status + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, nameValuePairs, callback);
    }

    @Override
    public void checkUpdate(final boolean isManual, final boolean forceUpdate) {
        // A progress dialog appears only for manual checks, and only when the current activity is
        // a CoreActivity. The callback hides it before anything else, including when the response
        // is null.
        if (isManual) {
            CoreActivity context = getCoreActivity();
            if (context != null) {
                context.showProgress("正在检查更新...");
            }
        }
        getRouter().checkUpdate(isManual, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP data) {
                if (isManual) {
                    CoreActivity context = getCoreActivity();
                    if (context != null) {
                        context.hideProgress();
                    }
                }
                // A null response ends the check silently.
                if (data == null) {
                    return;
                }
                if (data.isErrorNone()) {
                    // A manual check that succeeds with no file_url has nothing to download, so
                    // only the server's reason is shown. An automatic check with no URL falls
                    // through, and then only a forced update still shows the dialog.
                    if (TextUtils.isEmpty(data.file_url) && isManual) {
                        CoreActivity activity = getCoreActivity();
                        if (activity != null) {
                            activity.showToast(data.getError_reason());
                        }
                        return;
                    }
                    // The caller's forceUpdate overrides the server's force_update value.
                    if (forceUpdate) {
                        data.force_update = 1;
                    }
                    // A forced update or any manual check shows the dialog, and a manual,
                    // non-forced one is marked isManualDownload. An automatic, non-forced check
                    // with a URL updates silently. For example, automatic with force_update 0 and
                    // file_url set goes to silentUpdate.
                    if (data.force_update == 1 || isManual) {
                        if (data.force_update == 0) {
                            data.isManualDownload = true;
                        }
                        UpgradeHelper.showUpgradeDialog(AppController.this, data, upgradeDialogListener);
                    } else if (!TextUtils.isEmpty(data.file_url)) {
                        UpgradeHelper.silentUpdate(AppController.this, data);
                    }
                } else {
                    // An error result is shown as a toast when a CoreActivity is in front.
                    // Otherwise it is dropped.
                    CoreActivity activity = getCoreActivity();
                    if (activity != null) {
                        activity.showToast(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 升级弹框取消时上报
     */
    public DialogListener upgradeDialogListener = new DialogListener() {
        @Override
        public void confirm(Dialog dialog) {

        }

        @Override
        public void cancel(Dialog dialog) {
            // Cancelling the upgrade dialog reports from=upgrade, status 0 with no callback, so
            // the response is ignored.
            sendLegacyRequest("upgrade", 0, null);
        }
    };

    /**
     * Returns null for a missing activity or for one that is not a CoreActivity, so callers skip
     * progress and toast UI in those cases.
     */
    public CoreActivity getCoreActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof CoreActivity) {
            return (CoreActivity) activity;
        }
        return null;
    }

    /**
     * The form is kept in extras, not in the Intent, keyed by the intent's action or
     * "intent_form". A null form stores nothing, so any earlier form under that key stays.
     */
    public final void putForm(Form form, Intent intent) {
        if (form != null) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                action = "intent_form";
            }
            putExtra(action, form);
        }
    }

}
