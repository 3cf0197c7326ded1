/*
 * Shared part of the app's router: a subclass supplies every screen, popup and event handler left
 * abstract here, while this class starts screens, sends the app-wide requests and keeps the
 * session state they share. Screens are started by first putting extras into AppController,
 * through getIntentBuilder, and then starting the activity, so extras must be in place before the
 * start call. Requests go either through ServiceLocator's services or straight to
 * ServiceProvider.post. The client configuration loaded by reloadConfig is stored as the extra
 * "auth_version" and read back by isAuthBlockedByDistrict; the logged-in user lives in RuntimeData
 * and the token in SPManager.
 */
package app.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.util.SPManager;

import java.io.File;
import java.util.Map;

import app.api.AppService;
import app.api.Navigator;
import app.api.ProtocolUrlService;
import app.api.ServiceLocator;
import app.callback.ResultCallback;
import app.share.ShareListener;
import app.ui.BaseUserPresenter;
import listener.RouteListener;

/**
 * The router: opens the app's screens and popups, takes the pushes of the server, and answers
 * the app's service calls. Screens are started through AppController; what a screen is opened
 * with is kept in its extras under "intent_form".
 */
public abstract class FunctionRouter implements AppService {
    /** Checks the answers the router gets. */
    public BaseUserPresenter presenter = new BaseUserPresenter();
    /** Watches the routes opened while a popup is pending. */
    private RouteListener pendingListener;
    /** Tells the pending listener that the popup it waits for has closed. */
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // With no pending listener set, a dismissal is simply ignored.
            if (pendingListener != null) {
                pendingListener.onFinish(dialog);
            }
        }
    };

    /**
     * Replaces any earlier listener; passing null ends both the interception in openUrl and the
     * dismissal notice.
     */
    public void setPendingListener(RouteListener listener) {
        pendingListener = listener;
    }

    // ---- starting screens ----

    /**
     * Where the extras of the next screen are put.
     */
    public Navigator getIntentBuilder() {
        // reloadConfig writes through this while isAuthBlockedByDistrict reads AppController
        // directly, so a subclass returning another builder would separate the two.
        return AppController.getInstance();
    }

    public void startActivity(Class<? extends Activity> cls) {
        // Plain starts pass -1 as the flags and no data to startActivityFull.
        startActivityWithFlags(cls, -1);
    }

    public void startActivityWithFlags(Class<? extends Activity> cls, int flags) {
        AppController.getInstance().startActivityFull(cls, null, false, flags);
    }

    public void startActivityWithData(Class<? extends Activity> cls, Object data) {
        // The extra must be in place before the start call that follows.
        getIntentBuilder().putExtra("intent_form", data);
        startActivity(cls);
    }

    public void startActivityWithBoolean(Class<? extends Activity> cls, boolean value) {
        // The boolean is boxed and stored under the same "intent_form" key as any other data.
        startActivityWithData(cls, value);
    }

    public void startActivityWithString(Class<? extends Activity> cls, String value) {
        // Unlike the data starts, the string goes to AppController itself rather than through
        // getIntentBuilder.
        AppController.getInstance().startActivityWithString(cls, value);
    }

    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        AppController.getInstance().startActivityForResult(cls, requestCode);
    }

    public void startActivityForResultWithString(Class<? extends Activity> cls, String value, int requestCode) {
        AppController.getInstance().startActivityWithString(cls, value, requestCode);
    }

    public void startActivityForResultWithData(Class<? extends Activity> cls, Object data, int requestCode) {
        // As in startActivityWithData, the extra is put before the screen is started, here for a
        // result under requestCode.
        getIntentBuilder().putExtra("intent_form", data);
        startActivityForResult(cls, requestCode);
    }

    /**
     * Opens the screen with the address; isOrientation lets it turn with the phone.
     */
    public void openActivity(Class<? extends Activity> cls, String url, boolean isOrientation) {
        // The orientation extra is put first, then the url is passed on through
        // startActivityWithString.
        getIntentBuilder().putExtra("orientation", isOrientation);
        startActivityWithString(cls, url);
    }

    public void openWebUrl(String url) {
        // Passes false as isOrientation to the subclass's openWebActivity.
        openWebActivity(url, false);
    }

    /**
     * Opens a route of the app or a web address; a pending popup's listener may take it over.
     */
    public void openUrl(String url) {
        // A listener whose intercept returns true takes the url and nothing else happens;
        // otherwise it falls to handleResult with no object or callback.
        if (pendingListener != null && pendingListener.intercept(url)) {
            return;
        }
        handleResult(url, null, null);
    }

    /**
     * Handles the routes that are web addresses by opening them; returns false for the others.
     */
    public boolean handleResult(String route, String object, ResultCallback callback) {
        if (route != null && (route.startsWith("http://") || route.startsWith("https://"))) {
            openWebUrl(route);
            return true;
        }
        return false;
    }

    /**
     * The Au screens are used where the server's client configuration blocks the others.
     */
    public boolean isAuthBlockedByDistrict() {
        ClientConfigP config = AppController.getInstance().getExtra("auth_version", false);
        // A missing configuration counts as not blocked.
        return config != null && config.isAuth_blocked();
    }

    public boolean isNotAuthBlocked() {
        return !isAuthBlockedByDistrict();
    }

    /**
     * Asks the server to cancel the account, and logs out once it has.
     */
    public void cancelAccount(String userId) {
        ServiceLocator.getMatchService().cancelBaseAction(userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                // The toast is shown for every answer handleProtocol accepts, error or not; logout
                // follows only when the answer reports no error.
                if (presenter.handleProtocol(p, false)) {
                    showToast(p.getError_reason());
                    if (p.isErrorNone()) {
                        // Empty text here means onLogout shows no second toast before opening the
                        // login screen.
                        onLogout("cancel_account", "");
                    }
                }
            }
        });
    }

    public void clearLoginData() {
        // Only the user object is dropped; the login status and the stored token are not touched
        // here.
        RuntimeData.getInstance().user = null;
    }

    // ---- hooks the router's subclasses add to ----

    /**
     * Refreshes what the router shows of the app's state.
     */
    public void refreshState() {
    }

    public void onMedalUpdated(MedalWS bean) {
    }

    public void onInteractionEvent(InterAction bean) {
    }

    /**
     * Ends the session: the text, if any, is shown and the login screen opened.
     */
    public void onLogout(String type, String text) {
        // Null or empty text is skipped, so no blank toast appears; the login screen opens either
        // way.
        if (text != null && !text.isEmpty()) {
            showToast(text);
        }
        openLogin();
    }

    public void dismissDialogs() {
    }

    // ---- the app's service calls ----

    @Override
    public boolean isFile(String file) {
        return new File(file).isFile();
    }

    @Override
    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(RuntimeData.getInstance().getContext()).areNotificationsEnabled();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(RuntimeData.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLanguage(String lang) {
        // Sets lang as a common field through HTTPCaller's updateCommonField, as setDeviceId does
        // with device_id.
        HTTPCaller.Instance().updateCommonField("lang", lang);
    }

    @Override
    public void fetchWithCallback(String method, ResultCallback callback) {
        // Handled entirely by the subclass's onRequestResult.
        onRequestResult(method, callback);
    }

    @Override
    public void setPushEnabled(boolean enable, final RequestDataCallback<Boolean> callback) {
        ServiceProvider.post("/api/app/set_push_enabled", BaseProtocol.class, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                // A null answer or any error comes back as false, so the callback always receives
                // true or false, never null.
                callback.dataCallback(p != null && p.isErrorNone());
            }
        }, "enable", enable);
    }

    @Override
    public void loginWith(ThirdLogin login, String code, final ResultCallback callback) {
        ServiceLocator.getMatchService().loginThirdParty(login, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // User and login status are set only on success; the callback still gets the
                // answer, which may be null or a failure.
                if (user != null && user.isSuccess()) {
                    RuntimeData.getInstance().user = user;
                    RuntimeData.getInstance().setLoginStatus(true);
                }
                callback.onResult(user);
            }
        });
    }

    @Override
    public void showNotification(Notification notification) {
        // Every notification uses id 1, so each new one replaces the one shown before.
        Context context = RuntimeData.getInstance().getContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }

    @Override
    public void checkUpdate(boolean force, RequestDataCallback<UpdateP> callback) {
        ServiceProvider.post("/api/app/check_update", UpdateP.class, callback, "force", force);
    }

    @Override
    public void setLocalFlag(String code, boolean success) {
        // Stored under code itself, so a later call with the same code overwrites the flag.
        SPManager.getInstance().putBoolean(code, success);
    }

    /**
     * Loads the client configuration of the server and keeps it, as the Au screens are chosen by
     * it.
     */
    @Override
    public void reloadConfig() {
        ServiceLocator.getAppConfigApi().loadClientConfig(new RequestDataCallback<ClientConfigP>() {
            @Override
            public void dataCallback(ClientConfigP config) {
                // A failed or empty answer leaves the previously stored configuration in place.
                if (config != null && config.isErrorNone()) {
                    getIntentBuilder().putExtra("auth_version", config);
                }
            }
        });
    }

    @Override
    public void submitGeneral(String id, String type, String content, String extra, RequestDataCallback<GeneralResultP> callback) {
        ServiceLocator.getAppConfigApi().sendGeneralFour(id, type, content, extra, callback);
    }

    @Override
    public void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> response) {
        onProtocolUrlList(response);
    }

    @Override
    public void updateDeviceInfo() {
        // Sends the device model and OS release with no callback, so the answer is not looked at.
        ServiceProvider.post("/api/app/update_device_info", BaseProtocol.class, null,
                "model", android.os.Build.MODEL, "os_version", android.os.Build.VERSION.RELEASE);
    }

    @Override
    public String getToken() {
        // Reads the "token" entry that refreshToken writes.
        return SPManager.getInstance().getString("token");
    }

    @Override
    public void loadThemes(RequestDataCallback<ClientThemesP> response) {
        onThemesLoaded(response);
    }

    @Override
    public void loadPayments(String type, RequestDataCallback<PaymentsP> response) {
        ServiceLocator.getAppConfigApi().loadPayments(type, "", "", response);
    }

    @Override
    public void updateState(boolean put, String key, String packageName, String defaultValue) {
        // put picks the value written under key: packageName when true, defaultValue otherwise.
        SPManager.getInstance().putString(key, put ? packageName : defaultValue);
    }

    @Override
    public void share(ShareB data) {
        onShare(data);
    }

    @Override
    public void setDeviceId(String deviceId) {
        HTTPCaller.Instance().updateCommonField("device_id", deviceId);
    }

    @Override
    public ProtocolUrlService getProtocolUrlService() {
        return ProtocolUrlProvider.getInstance();
    }

    /**
     * Asks the server for what changed: its client configuration.
     */
    @Override
    public void startPolling() {
        // No timer is set here; each call makes one configuration reload.
        reloadConfig();
    }

    @Override
    public void recordEvent(int event, String id) {
        // event goes out as an int, with no callback.
        ServiceProvider.post("/api/app/record_event", BaseProtocol.class, null, "event", event, "id", id);
    }

    @Override
    public void setTheme(String theme) {
        SPManager.getInstance().putString("theme", theme);
    }

    /**
     * The app uses no outside sdk that needs starting.
     */
    @Override
    public void initSdk() {
    }

    @Override
    public void refreshSession() {
        ServiceLocator.getMatchService().loadCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isSuccess()) {
                    // On failure the previous user stays in RuntimeData; unlike loginWith, the
                    // login status is not changed.
                    RuntimeData.getInstance().user = user;
                }
            }
        });
    }

    @Override
    public void refreshToken() {
        ServiceProvider.post("/api/app/refresh_token", GeneralResultP.class, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (p != null && p.isErrorNone()) {
                    // The token is replaced only on success, so a failed refresh keeps the old one
                    // for getToken.
                    SPManager.getInstance().putString("token", p.getToken());
                }
            }
        });
    }

    @Override
    public void checkVersion(RequestDataCallback<GeneralResultP> callback) {
        ServiceProvider.post("/api/app/check_version", GeneralResultP.class, callback);
    }

    @Override
    public void logEvent(String eventId, String properties) {
        ServiceProvider.post("/api/app/log_event", BaseProtocol.class, null, "event_id", eventId, "properties", properties);
    }

    @Override
    public void setCookie(String data) {
        // The cookie is set for the configured server address only, as CookieManager binds it to
        // that url.
        CookieManager.getInstance().setCookie(RuntimeData.getInstance().getAppConfig().serverUrl, data);
    }

    /**
     * Whether the server's word was kept as blocked.
     */
    @Override
    public boolean isBlocked(String str) {
        // The key is the text with "blocked_" in front, so "abc" is looked up as "blocked_abc".
        return SPManager.getInstance().getBoolean("blocked_" + str);
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    @Override
    public void clearData() {
        // Delegates to clearLoginData, so it too clears only the user.
        clearLoginData();
    }

    @Override
    public void verifyWithResult(String param, final ResultCallback callback) {
        ServiceProvider.post("/api/app/verify", GeneralResultP.class, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                // The answer is passed on even when null or failed; the receiver checks it.
                callback.onResult(p);
            }
        }, "param", param);
    }

    @Override
    public void getLocation(RequestDataCallback<Location> callback) {
        AppController.getInstance().loadLocation(callback);
    }

    @Override
    public void clearCache() {
        ImageLoaderImpl.getInstance().clearCache();
    }

    // ---- what the router's subclasses answer ----

    public abstract boolean canSendRedPacket(RedPacket redPacket);

    public abstract Dynamic getDynamic(String id);

    public abstract Map<String, Dynamic> getDynamicMap();

    public abstract String getLastRoute();

    public abstract View getOverlayView();

    public abstract UserListP getUserList(String keyInMap);

    public abstract boolean isCallBusy();

    public abstract boolean isOnlineFeatureEnabled();

    public abstract boolean isTaskUnfinished(String obj);

    public abstract boolean isWebActivityShowing();

    public abstract void joinVoiceRoom(int familyId, String redPacketId);

    public abstract void joinVoiceRoomById(int roomId);

    public abstract void onAeEvent();

    public abstract void onCheckUpdate();

    public abstract void onCleared();

    public abstract void onConfigChanged();

    public abstract void onDynamicUpdated(String id, Dynamic dynamic);

    public abstract void onInteractionAction(InterAction obj);

    public abstract void onLiveRoomChanged(LiveRoomP liveRoomP);

    public abstract void onMedalRemoved(MedalWS bean);

    public abstract void onPageReady();

    public abstract void onPairAction(String action, String scene);

    /**
     * loadProtocolUrls forwards its callback here unchanged.
     */
    public abstract void onProtocolUrlList(RequestDataCallback<ProtocolUrlListP> callback);

    public abstract void onRefreshRequested();

    public abstract void onReleaseResources();

    /**
     * fetchWithCallback forwards its method name and callback here.
     */
    public abstract void onRequestResult(String method, ResultCallback callback);

    /**
     * share forwards its data here.
     */
    public abstract void onShare(ShareB shareB);

    public abstract void onStringEvent(String event);

    public abstract void onTextAction(String text);

    /**
     * loadThemes forwards its callback here.
     */
    public abstract void onThemesLoaded(RequestDataCallback<ClientThemesP> callback);

    public abstract void onUserAction(User user, String action, String scene);

    public abstract void onUserListLoaded(String roomId, UserListP userListP);

    public abstract void onUserUpdated(User user);

    public abstract void openAboutMe();

    public abstract void openAccountSetting();

    public abstract void openAnchorEvaluate(String userId);

    public abstract void openAudioTag();

    public abstract void openBeautySetting();

    public abstract void openBindMobile();

    public abstract void openBlackList();

    public abstract void openCallLogEntry();

    public abstract void openChat(UserForm user);

    public abstract void openChatById(int userId);

    public abstract void openChatMenu(User user);

    public abstract void openCommonWords();

    public abstract void openCoverVideo();

    public abstract void openCreateDynamic(UserForm userForm);

    public abstract void openCreateDynamicMenu();

    public abstract void openCreateFamily();

    public abstract void openDeleteAccount();

    public abstract void openDynamic(String object);

    public abstract void openDynamicDetail(UserForm userForm);

    public abstract void openDynamicNotify();

    public abstract void openEditInfo();

    public abstract void openEditUserInfo(User user);

    public abstract void openFamilyApply(String familyId);

    public abstract void openFamilyBlack(String familyId);

    public abstract void openFamilyDetail(String object);

    public abstract void openFamilyList(String userId);

    public abstract void openFamilyManagement(Family family);

    public abstract void openFamilyMembers(Family family);

    public abstract void openFamilyUpdate(Family family, int requestCode);

    public abstract void openFeeSetting();

    public abstract void openFeedback();

    public abstract void openFullScreenPlay(VideoForm video);

    public abstract void openGalnoRio(Family targetFamily);

    public abstract void openGalnoRioById(int targetFamilyId, String redPacketId);

    public abstract void openGeneralSetting();

    public abstract void openGoddessSetting();

    public abstract void openGroupChat(GroupChat groupChat);

    public abstract void openGroupChatList();

    public abstract void openGroupMembers(GroupChat groupChat);

    public abstract void openGuard();

    public abstract void openJoinCondition(Family family);

    public abstract void openLivingCamera();

    public abstract void openLivingCertif();

    public abstract void openLivingCertifResult(RealPersonAuth realPersonAuth);

    /**
     * onLogout calls this after any toast, including once cancelAccount succeeds.
     */
    public abstract void openLogin();

    public abstract void openMain(String object);

    public abstract void openMedal(UserForm object);

    public abstract void openMineDynamic();

    public abstract void openMonologue(String object);

    public abstract void openMyAlbum();

    public abstract void openMyGift();

    public abstract void openMySetting();

    public abstract void openNickName(UserOptionP user, String phoneNo);

    public abstract void openNobleSetting();

    public abstract void openNotificationSetting();

    public abstract void openOccupation();

    public abstract void openP2pVideo();

    public abstract void openPerfectInformation();

    public abstract void openPermissionSetting();

    public abstract void openPhoneLogin();

    public abstract void openPicturePreview(ShareListener shareListener);

    public abstract void openPrivacySetting();

    public abstract void openQuickReply(String object);

    public abstract void openRedPacketRain(InterAction interAction);

    public abstract void openRelationship(String data);

    public abstract void openReport(UserForm dto);

    public abstract void openReportUser(int userid);

    public abstract void openSayHello();

    public abstract void openShareSelect(ShareParam param);

    public abstract void openSpeedDating(String object);

    public abstract void openSystemPermission();

    public abstract void openTag();

    public abstract void openTeenagers();

    public abstract void openTeenagersPassword(Form form);

    public abstract void openTeenagersStatus();

    public abstract void openTopicSquareDetail(TopicSquare topicSquare);

    public abstract void openTopicSquareList();

    public abstract void openUserDetail(UserForm userForm);

    public abstract void openUserDetailById(int userId);

    public abstract void openUserGuard(int userid);

    public abstract void openUserTransition();

    public abstract void openVideoGoddess();

    public abstract void openVoiceRoomBackground(FamilyVoiceRoomP family);

    public abstract void openVoiceRoomFinish(String actorid);

    public abstract void openVoiceRoomManage(User user);

    public abstract void openVoiceRoomPrepare(String id);

    public abstract void openVoiceRoomRank(VoiceRoomBaseP object);

    public abstract void openWatcherTab();

    /**
     * openWebUrl, and so openUrl for http and https routes, reaches this with isOrientation false.
     */
    public abstract void openWebActivity(String url, boolean isOrientation);

    public abstract void refreshMainView();

    public abstract void sendRedPacket(RedPacket redPacket);

    public abstract void shareByType(String type);

    public abstract void showAgoraDialog(AgoraDialog obj);

    public abstract void showCallDialog(User targetId, String scene);

    public abstract void showFamilyInfo(Family family);

    public abstract void showGift(Gift gift);

    public abstract void showGiftPanel(Gift gift);

    public abstract void showInteractionDialog(InterAction obj);

    public abstract void showDisturbConfirm(InterAction obj);

    public abstract void showInteractionTip(InterAction obj);

    public abstract void showInteractionD(InterAction interAction);

    public abstract void showNotify(Notify notify);

    public abstract void showRecharge(Recharge recharge);

    public abstract void showRing(Ring ring, boolean myReceive);

    public abstract void showShareDialog(ShareParam param);

    public abstract void showSignIn(InterAction bean);

    public abstract void showThrowBall(ThrowBallDialogInfo dialogInfo);

    public abstract void showTipPopup(TipPopup tipPopup);

    public abstract void showTipPopupForCode(TipPopup tipPopup);

    public abstract void signInDialog(String object);
}
