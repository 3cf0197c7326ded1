/*
 * Routes app-wide pushes to on-screen UI. Gift and ring events registered in the constructor play
 * animations, while red packets, medal and charm upgrades, interactions, sign-in and
 * do-not-disturb prompts open dialogs on whatever activity RuntimeData reports as current. Call
 * requests are handed to AudioRecorderHolder. Gifts pass through showGift or showGiftPanel, which
 * filter by gift kind, adjust effect URLs from the login user's settings, build a GiftMessage and
 * queue it on a lazily created GiftAnimationController; that controller asks for a view through
 * showGiftContainerView, and onRefreshRequested drops it. The class also caches dynamics by id and
 * user lists by room id, and keeps the last room id for getLastRoute.
 */
package app.tellafen;

import app.core.FunctionRouter;

import audio.AudioRecorderHolder;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.WebActivity;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogUtil;
import com.app.dialog.TipDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.giftanim.GiftAnimationController;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.SignInDialog;
import com.bravatro.kiwi.view.TellaFenView;

import app.api.ServiceLocator;
import listener.ConfirmListener;
import event.EventListener;
import event.EventRegistry;
import executor.AppExecutors;
import app.gift.GiftMessage;
import app.gift.GiftMessageUtils;
import listener.RouteListener;
import app.callback.ResultCallback;
import session.SessionManager;

import popup.InteractionDialog;
import popup.InteractionTipDialog;
import popup.SystemRedPacketDialog;
import popup.UserRedPacketDialog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import k.i.w.i.m.upgrade_remind.FortuneOrCharmUpgradeDialog;
import k.i.w.i.m.upgrade_remind.MedalLightUpRemindDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理礼物动画、红包与互动弹窗的 presenter 基类
 */
public abstract class BaseRoomPresenter extends FunctionRouter {
    /**
     * 本地存好的动态列表
     */
    public Map<String, Dynamic> dynamicMap = new Hashtable<>();
    /**
     * Set by onTextAction and returned by getLastRoute; whatever text arrives is stored, including
     * an empty one.
     */
    public String roomId = "";
    /**
     * Shared with the route listener built in onUserAction: it is set when a routed string
     * mentions a browser or an app link, so the next onFinish is skipped once.
     */
    public boolean browserOpened = false;
    /**
     * Kept so showSignIn can avoid stacking a second dialog and dismissDialogs can release it.
     */
    public SignInDialog signInDialog;
    /**
     * Keyed by room id: onUserListLoaded adds an entry, onStringEvent removes it, and
     * isTaskUnfinished reports whether the key is still present.
     */
    public HashMap<String, UserListP> userListMap = new HashMap<>();

    /**
     * Created by the first gift that is shown and set back to null by onRefreshRequested, so code
     * outside the synchronized gift methods must expect null.
     */
    public GiftAnimationController giftAnimationController;

    /**
     * The gifts and rings pushed to the user play over the screen in front; the gifts of a room
     * are shown by the room's screen.
     */
    public BaseRoomPresenter() {
        // The app has one router: a new one takes the registrations over.
        EventRegistry.getInstance().unregister(BaseRoomPresenter.class);
        // Pushed gifts go through showGiftPanel, so room, group, family and full voice room gifts
        // arriving here are ignored; each item is cast to Gift.
        EventRegistry.getInstance().register(BaseRoomPresenter.class, "gift", false, new EventListener() {
            @Override
            public void onEvent(String module, List items) {
                for (Object gift : items) {
                    showGiftPanel((Gift) gift);
                }
            }
        });
        // Each pushed ring is shown as received by this user, with myReceive true.
        EventRegistry.getInstance().register(BaseRoomPresenter.class, "ring", false, new EventListener() {
            @Override
            public void onEvent(String module, List items) {
                for (Object ring : items) {
                    showRing((Ring) ring, true);
                }
            }
        });
    }


    @Override
    public void onAeEvent() {

    }

    @Override
    public void onUserAction(User user, String action, String scene) {
        // Any listener left from an earlier call is cleared first, so only this request's listener
        // can react.
        setPendingListener(null);
        browserOpened = false;
        User loginUser = BaseRuntimeData.getInstance().getUser();
        // Only a logged-in user for whom isMan is false goes through the plugin-update check;
        // everyone else, including the case with no login user, is dispatched at once.
        if (loginUser != null && !loginUser.isMan()) {
            setPendingListener(new RouteListener() {
                @Override
                public boolean intercept(Object args) {
                    // Only string arguments are inspected, and the method returns false whatever
                    // the argument.
                    if (args instanceof String) {
                        String content = (String)args;
                        if (content != null && (content.contains("browser") || content.contains("app://"))) {
                            browserOpened = true;
                        }
                    }

                    return false;
                }

                @Override
                public void onFinish(Object args) {
                    // After a browser or app link the flag is consumed and the listener stays in
                    // place, so dispatch waits for a later finish.
                    if (browserOpened) {
                        browserOpened = false;
                    } else {
                        setPendingListener(null);
                        AudioRecorderHolder.getInstance().dispatchUserAction(user, action, scene);
                    }
                }
            });
            // With a tip popup, dispatch is left to the pending listener's onFinish; with a null
            // reply or no popup, the listener is dropped and the action is dispatched right away.
            ServiceLocator.getMatchService().loadPluginUpdate("", new RequestDataCallback<PluginUpdateP>() {
                @Override
                public void dataCallback(PluginUpdateP obj) {
                    if (obj != null && obj.getTip_popup() != null) {
                        showTipPopup(obj.getTip_popup());
                    } else {
                        setPendingListener(null);
                        AudioRecorderHolder.getInstance().dispatchUserAction(user, action, scene);
                    }
                }
            });
        } else {
            AudioRecorderHolder.getInstance().dispatchUserAction(user, action, scene);
        }
    }

    @Override
    public boolean isTaskUnfinished(String obj) {
        // True while a user list for this room id is cached, that is, between onUserListLoaded and
        // onStringEvent for that key.
        return userListMap.containsKey(obj);
    }

    @Override
    public void onRequestResult(String method, ResultCallback callback) {

    }

    @Override
    public void onPairAction(String action, String scene) {

    }

    @Override
    public void onConfigChanged() {

    }

    @Override
    public void onCheckUpdate() {

    }

    @Override
    public void onReleaseResources() {

    }

    @Override
    public boolean isCallBusy() {
        return AudioRecorderHolder.getInstance().isBusy();
    }

    @Override
    public void onMedalUpdated(MedalWS bean) {
        super.onMedalUpdated(bean);
        AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
        // Returns quietly when no usable activity is in front or the bean has no upgrade info; the
        // super call has already run in either case.
        if (!Util.isActivityUseable(top)){
            return ;
        }
        if (bean.getUpgrade_info()==null)return ;
        MedalLightUpRemindDialog dialog=new MedalLightUpRemindDialog(top);
        dialog.setUpgradeInfo(bean.getUpgrade_info());
        dialog.show();
    }

    @Override
    public void onMedalRemoved(MedalWS bean) {

    }

    @Override
    public void onInteractionEvent(InterAction bean) {
        super.onInteractionEvent(bean);
        AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(top)){
            return ;
        }
        // The dialog shows only when a usable activity and upgrade info both exist, and it is
        // given the whole bean rather than just the upgrade info.
        if (bean.getUpgrade_info()==null)return ;
        FortuneOrCharmUpgradeDialog dialog=new FortuneOrCharmUpgradeDialog(top);
        dialog.setInteraction(bean);
        dialog.show();
    }

    @Override
    public void onDynamicUpdated(String id, Dynamic dynamic) {
        // A later dynamic with the same id replaces the earlier one; getDynamicMap returns this
        // same live map, not a copy.
        dynamicMap.put(id, dynamic);
    }

    @Override
    public Dynamic getDynamic(String id) {
        return dynamicMap.get(id);
    }

    @Override
    public Map<String, Dynamic> getDynamicMap() {
        return dynamicMap;
    }

    /**
     * 退出登录
     *
     * @param type 类型
     * @param text 内容
     */
    @Override
    public void onLogout(String type, String text) {
        // type and text go only to the parent's handler; the rest of the teardown does not use
        // them.
        super.onLogout(type, text);

        resetLanguage();

        BaseRuntimeData.getInstance().setLoginStatus(false);

        SessionManager.getInstance().reset();
        clearLoginData();
    }

    /**
     * @brief 重置语言
     */
    public final void resetLanguage() {
        AppCompatActivity ctx = RuntimeData.getInstance().getCurrentActivity();
        if (null != ctx) {
            // Saves selection 0, then reads the stored language back, so the lang common field
            // gets whatever LocalManageUtil resolves; with no current activity nothing changes.
            LocalManageUtil.saveSelectLanguage(ctx, 0);
            String language = LocalManageUtil.getLocalSaveLanguage(ctx);
            HTTPCaller.Instance().updateCommonField("lang", language);
        }
    }

    @Override
    public void onInteractionAction(final InterAction obj) {
        final AppCompatActivity top = BaseRuntimeData.getInstance().getCurrentActivity();
        if (null == top) {
            return;
        }
        // The message falls back from describe to content when describe is empty; confirming logs
        // out with the interaction's sid as the logout type and empty text.
        TipDialog dialog = new TipDialog(top, obj.getTitle(), TextUtils.isEmpty(obj.getDescribe()) ? obj.getContent() : obj.getDescribe());
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void confirm(Dialog dialog) {
                onLogout(obj.getSid(), "");
            }
        });
        dialog.show();
    }

    @Override
    public void onThemesLoaded(RequestDataCallback<ClientThemesP> callback) {

    }

    @Override
    public void onProtocolUrlList(RequestDataCallback<ProtocolUrlListP> callback) {

    }

    /**
     * 是否是web页面
     */
    @Override
    public boolean isWebActivityShowing() {
        return (RuntimeData.getInstance().getCurrentActivity() instanceof WebActivity);
    }

    /**
     * 截获推送红包，显示红包弹窗
     */
    @Override
    public void sendRedPacket(final RedPacket redPacket) {
        // Dialogs need the main thread, so the work is posted; RedPacketTask also retries once
        // when no usable activity is in front.
        AppExecutors.getInstance().mainThread().execute(new RedPacketTask(this, redPacket));
    }

    public final void showRedPacketDialog(RedPacket packet) {
        final AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
        if (null == top) {
            return;
        }
        MLog.i("红包收到id: " + packet.getId());
        // System packets always show; any other packet needs canSendRedPacket and must be a user
        // or send packet, or nothing appears.
        if (packet.isSystemRedPacket()) {
            new SystemRedPacketDialog(top, packet).show();
        } else if (canSendRedPacket(packet)) {
            if (packet.isUserRedPacket() || packet.isSendRedPacket()) {
                new UserRedPacketDialog(top, packet).show();
            }
        }
    }

    public final void startTopAppTimer() {
        // Six-second countdown ticking every two seconds: each tick clears the top-app flag while
        // the app is in the background, and the finish sets it to true whatever the foreground
        // state.
        new CountDownTimer(6000, 2000) {
            public void onTick(long millisUntilFinished) {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("rowan", "context:" + context + " 是否前台:" + BaseUtil.isRunningForeground(context));
                if(context!=null && !BaseUtil.isRunningForeground(context)) {
                    MLog.i("rowan","AppUtil.setTopApp false");
                    BaseUtil.setTopApp(context,false);
                }
            }

            public void onFinish() {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("rowan","AppUtil.setTopApp true");
                BaseUtil.setTopApp(context,true);
            }
        }.start();
    }

    @Override
    public void onShare(ShareB shareB) {

    }

    @Override
    public void onUserListLoaded(String roomId, UserListP userList) {
        // A later list for the same room replaces the earlier one.
        userListMap.put(roomId, userList);
    }

    @Override
    public UserListP getUserList(String keyInMap) {
        return userListMap.get(keyInMap);
    }

    @Override
    public void onStringEvent(String event) {
        userListMap.remove(event);
    }

    @Override
    public void onTextAction(String text) {
        // Only non-empty text starts the top-app timer, but the room id is overwritten either way,
        // so empty text clears it.
        if (!TextUtils.isEmpty(text)) {
            startTopAppTimer();
        }
        this.roomId = text;
    }

    @Override
    public String getLastRoute() {
        return roomId;
    }

    @Override
    public void showInteractionDialog(InterAction obj) {
        final AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
        // When no usable activity is in front, one retry runs after 200 ms against whatever
        // activity is current then; if that is still unusable, the dialog is dropped.
        if (Util.isActivityUseable(top)) {
            new InteractionDialog(top, obj).show();
        } else {
            AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
                    if (Util.isActivityUseable(top)) {
                        new InteractionDialog(top, obj).show();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void showSignIn(InterAction bean) {
        // Runs on the main thread; nothing happens without a current activity or while the
        // previous sign-in dialog is still showing, so at most one is visible.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity ctx = BaseRuntimeData.getInstance().getCurrentActivity();
                if (ctx == null) return;
                if (signInDialog != null && signInDialog.isShowing()) return;
                signInDialog = new SignInDialog(ctx);
                signInDialog.show();
            }
        });

    }

    /**
     * @brief 显示礼物容器，以方便显示礼物
     */
    public final void showGiftContainerView() {
        // Reached through the controller's onNeedContainer callback; a container supplied by
        // AudioRecorderHolder takes precedence over the activity's content view.
        if (null != AudioRecorderHolder.getInstance().getGiftContainer()) {
            giftAnimationController.setContainer(AudioRecorderHolder.getInstance().getGiftContainer());
        } else {
            final AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
            if (null == top) {
                return;
            }
            ViewGroup parent = top.findViewById(android.R.id.content);
            // An existing gift container is reused; otherwise one is inflated, sized to the full
            // display, and added to the content view.
            ViewGroup container = parent.findViewById(R.id.rl_gift_container);
            if (null == container) {
                container = (ViewGroup)LayoutInflater.from(top).inflate(R.layout.layout_gift_contain, null);
                parent.addView(container,
                        new ViewGroup.LayoutParams(DisplayHelper.getWidthPixels(),
                                DisplayHelper.getHeightPixels()));
            }
            giftAnimationController.setContainer(container);
            //礼物播放自动还原到最上层
            View view = getOverlayView();
            // getOverlayView creates the overlay if it is missing, so this call can also add it to
            // the content view.
            if (view != null) view.bringToFront();
        }
    }

    @Override
    public void showDisturbConfirm(InterAction obj) {
        final AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
        if (Util.isActivityUseable(top) && obj != null) {
            // Cancel does nothing and dismiss only notifies DialogUtil; confirm reloads the user
            // with flag false.
            ConfirmDialog confirmDialog = new ConfirmDialog(top, obj.getContent(), "open_disturb", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(String label) {
                }

                @Override
                public void onDismiss(String tag) {
                    DialogUtil.notifyDismiss(this, tag);
                }

                @Override
                public void onConfirm(String tag, String route) {
                    ServiceLocator.getMatchService().loadUserWithFlag(false, new RequestDataCallback<User>() {
                        @Override
                        public void dataCallback(User obj) {
                            super.dataCallback(obj);
                            // Only a successful reply copies its disturb status onto the cached
                            // login user and then posts the integer 26 on the default EventBus.
                            if (obj != null && obj.isSuccess()) {
                                BaseRuntimeData.getInstance().getUser().setDisturb_status(obj.getDisturb_status());
                                EventBus.getDefault().post(26);
                            }
                        }
                    });
                }
            });
            confirmDialog.setCancelText("否");
            confirmDialog.setConfirmText("是");
            confirmDialog.show();
        }
    }

    @Override
    public void showInteractionTip(InterAction obj) {
        final AppCompatActivity top = BaseRuntimeData.getInstance().getCurrentActivity();
        if (null == top) {
            return;
        }
        new InteractionTipDialog(top, obj).show();
    }

    public void showAgoraDialog(AgoraDialog obj, boolean askRevenge) {
        AudioRecorderHolder.getInstance().showAgoraDialog(obj, askRevenge);
    }

    @Override
    public void showAgoraDialog(AgoraDialog obj) {
        // Without the flag, askRevenge defaults to false.
        showAgoraDialog(obj, false);
    }

    @Override
    public void showCallDialog(User user, String scene) {
        // The scene is passed as onUserAction's action argument, and that method's scene argument
        // is null.
        onUserAction(user, scene, null);
    }

    @Override
    public void openWebActivity(String url, boolean isOrientation) {
        openActivity(WebActivity.class, url, isOrientation);
    }

    @Override
    public synchronized void showGift(final Gift gift) {
        // Handles only room, group, family and full voice room gifts, while showGiftPanel takes
        // every other kind, so each gift goes to just one of the two.
        if (gift != null && (gift.isRoomGift() || gift.isGroupGift() || gift.isFamilyGift() || gift.isFullVoiceRoomGift())) {
            User user = BaseRuntimeData.getInstance().getUser();
            // Effect shielding clears both SVGA URLs so only the plain gift plays; with effects
            // type dim, frame size 50 is appended to the SVGA URL instead.
            if (user.isGiftSpecialEffectShieldingClose()) {
                gift.setSvga_url("");
                gift.setBanner_svga_url("");
            } else if (TextUtils.equals(user.getSpecial_effects_type(), "dim")) {
                gift.setSvga_url(GiftMessageUtils.appendFrameSize(gift.getSvga_url(), 50));
            }
            // Created on first use with the app context; its container listener calls
            // showGiftContainerView when playback needs a view.
            if (giftAnimationController == null) {
                giftAnimationController = new GiftAnimationController(RuntimeData.getInstance().getContext());
                giftAnimationController.setContainerListener(new GiftAnimationController.ContainerListener() {
                    @Override
                    public void onNeedContainer() {
                        showGiftContainerView();
                    }
                });
            }
            // Noble is true for any type other than normal, including a null type, and the combo
            // count starts as the gift count; sender and receiver must be non-null here.
            GiftMessage giftMessage = new GiftMessage()
                    .setUserName(gift.getSender().getNickname())
                    .setUserAvatar(gift.getSender().getAvatar_url())
                    .setSendId(gift.getSender().getId())
                    .setReceiverId(gift.getReceiver().getId())
                    .setGiftName(gift.getName())
                    .setGiftNum(gift.getNum())
                    .setGiftUrl(gift.getImage_url())
                    .setSvgaGiftUrl(gift.getSvga_url())
                    .setContent(gift.getContent())
                    .setNoble(!"normal".equals(gift.getType()))
                    .setHighlight(gift.getHighlight())
                    .setReceiverNickname(gift.getReceiver().getNickname())
                    .setFrom(gift.getFrom())
                    .setBannerSvgaUrl(gift.getBanner_svga_url())
                    .setComboCount(gift.getNum());
            giftAnimationController.addGift(giftMessage);
            MLog.d("tamsin", "\"gift\" id: " + gift.getId() + ", name: " + gift.getName() + ", num " + gift.getNum());
            // A custom overlay animation also plays, as a non-ring, when the gift has an image URL
            // and asks for it.
            if (!TextUtils.isEmpty(gift.getImage_url()) && gift.isShow_custom_anim()) {
                showTellaFenAnimation(gift.getImage_url(), gift.isMyReceive(), false);
            }
        }
    }

    @Override
    public synchronized void onRefreshRequested() {
        // Releases the controller and drops it so the next gift builds a new one, then empties the
        // overlay; sharing the lock with the gift methods keeps them from adding to a controller
        // being released.
        if (giftAnimationController != null) giftAnimationController.release();
        giftAnimationController = null;
        View view = getOverlayView();
        if (view instanceof ViewGroup) ((ViewGroup) view).removeAllViews();
    }

    @Override
    public synchronized void showGiftPanel(Gift gift) {
        // The inverse of showGift's filter, so only the other gift kinds pass; a null gift also
        // returns here.
        if (gift == null || gift.isGroupGift() || gift.isRoomGift() || gift.isFamilyGift() || gift.isFullVoiceRoomGift())
            return;
        // Lets a subclass drop a gift before any of its URLs are changed or a controller is
        // created.
        if (shouldBlockGift(gift)) return;
        User user = BaseRuntimeData.getInstance().getUser();
        // Same effect handling as showGift: shielding clears both SVGA URLs, and dim appends frame
        // size 50.
        if (user.isGiftSpecialEffectShieldingClose()) {
            gift.setSvga_url("");
            gift.setBanner_svga_url("");
        } else if (TextUtils.equals(user.getSpecial_effects_type(), "dim")) {
            gift.setSvga_url(GiftMessageUtils.appendFrameSize(gift.getSvga_url(), 50));
        }
        if (giftAnimationController == null) {
            giftAnimationController = new GiftAnimationController(RuntimeData.getInstance().getContext());
            giftAnimationController.setContainerListener(new GiftAnimationController.ContainerListener() {
                @Override
                public void onNeedContainer() {
                    showGiftContainerView();
                }
            });
        }
        GiftMessage giftMessage = new GiftMessage()
                .setUserName(gift.getSender().getNickname())
                .setUserAvatar(gift.getSender().getAvatar_url())
                .setSendId(gift.getSender().getId())
                .setReceiverId(gift.getReceiver().getId())
                .setGiftName(gift.getName())
                .setGiftNum(gift.getNum())
                .setGiftUrl(gift.getImage_url())
                .setSvgaGiftUrl(gift.getSvga_url())
                .setContent(gift.getContent())
                .setNoble(!"normal".equals(gift.getType()))
                .setHighlight(gift.getHighlight())
                .setReceiverNickname(gift.getReceiver().getNickname())
                .setFrom(gift.getFrom())
                .setBannerSvgaUrl(gift.getBanner_svga_url())
                .setComboCount(gift.getNum());
        giftAnimationController.addGift(giftMessage);
        MLog.d("tamsin", "\"gift\" id: " + gift.getId() + ", name: " + gift.getName() + ", num " + gift.getNum());
        if (!TextUtils.isEmpty(gift.getImage_url()) && gift.isShow_custom_anim()) {
            showTellaFenAnimation(gift.getImage_url(), gift.isMyReceive(), false);
        }
    }

    /**
     * The base version blocks nothing; a subclass can override it to filter gifts in
     * showGiftPanel.
     */
    public boolean shouldBlockGift(Gift gift) {
        return false;
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        // The sign-in dialog is dismissed and released, whether it shows or not.
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
    }

    @Override
    public synchronized void showRing(Ring ring, boolean myReceive) {
        // A ring without an image URL is skipped.
        if (ring == null || TextUtils.isEmpty(ring.getImage_url())) return;
        showRingImage(ring.getImage_url(), myReceive);
    }

    public synchronized void showRingImage(String imageUrl, boolean myReceive) {
        // Rings reuse the gift overlay animation, marked with isRing true.
        showTellaFenAnimation(imageUrl, myReceive, true);
    }

    public synchronized void showTellaFenAnimation(final String imageUrl, final boolean myReceive, final boolean isRing) {
        MLog.e("ring", "showAccostAnimation " + myReceive);
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The activity is captured now, and the view is later added on the main thread to that
        // activity's content view, even if another activity is in front by then.
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = activity.findViewById(android.R.id.content);
                // A new view is added for each animation, always with the same id.
                TellaFenView tellaFenView = new TellaFenView(activity);
                tellaFenView.setId(R.id.fl_ring_gift);
                tellaFenView.setReceiver(myReceive);
                parent.addView(tellaFenView);
                MLog.i("rowan", "图片url:" + imageUrl);
                tellaFenView.playAnimation(imageUrl);
            }
        });
    }

    @Override
    public View getOverlayView() {
        View overlayView = null;

        final AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
        // Returns null without a current activity; otherwise finds the root_top_view overlay in
        // the content view, or creates a full-size LinearLayout with that id so later calls reuse
        // it.
        if (null == top) {
            return null;
        }

        ViewGroup parent = top.findViewById(android.R.id.content);

        int id = R.id.root_top_view;
        overlayView = parent.findViewById(id);
        if(overlayView == null) {
            overlayView = new LinearLayout(RuntimeData.getInstance().getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            overlayView.setId(id);

            parent.addView(overlayView, layoutParams);
        }

        return overlayView;
    }
}
