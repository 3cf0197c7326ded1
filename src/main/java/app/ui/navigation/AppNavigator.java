/*
 * Turns navigation requests from the rest of the app into screens and dialogs. Most methods start
 * an activity through the inherited startActivity helpers, passing a string, object or boolean
 * payload and sometimes a request code; several choose a region-specific screen through
 * isAuthBlockedByDistrict. Dialog methods first fetch the current activity from RuntimeData and
 * return when it is missing or unusable. Flows that need the server (joining a family, restoring
 * an account, preparing a voice room, plugin-update tips) go through ServiceLocator callbacks and
 * continue there. The public dialog fields keep the latest shown instance so later calls can
 * reuse, skip or dismiss it.
 */
package app.ui.navigation;

import audio.AudioRecorderHolder;
import permission.Permission;
import permission.PermissionCallback;
import permission.PermissionManager;
import protocol.ProtocolListener;
import app.tellafen.BaseRoomPresenter;
import share.LinkShareDialog;
import share.PosterShareDialog;
import share.ShareDialog;
import app.share.ShareListener;
import session.UserSession;
import thread.ThreadManager;
import app.api.ServiceLocator;
import app.ui.BaseUserPresenter;
import dialog.AccountDialog;
import dialog.FamilyInfoDialog;
import dialog.FirstRechargeDialog;
import dialog.JoinFamilyLimitDialog;
import dialog.PopupDialog;
import dialog.TopicSelectDialog;
import listener.ConfirmListener;
import listener.RouteListener;
import app.callback.ResultCallback;
import voiceroom.VoiceRoomManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import c.m.m.activity.AboutMeActivityCMM;
import c.m.m.activity.AccountSettingActivity;
import c.m.m.activity.AliRealNameAuthActivityCMM;
import c.m.m.activity.AnchorEvaluateActivityCMM;
import c.m.m.activity.AudioTagActivityCMM;
import c.m.m.activity.BindMobileActivityCMM;
import c.m.m.activity.BlackListActivityCMM;
import c.m.m.activity.CMMChatMenuActivity;
import c.m.m.activity.CMMRedpacketRainActivity;
import c.m.m.activity.ChatActivityCMM;
import c.m.m.activity.CmmTopicSquareDetailsActivity;
import c.m.m.activity.CmmTopicSquareListActivity;
import c.m.m.activity.CommondWordsActivityCMM;
import c.m.m.activity.CoverVideoActivityCMM;
import c.m.m.activity.CreateDynamicActivityCMM;
import c.m.m.activity.CreateDynamicActivityCMMAu;
import c.m.m.activity.CreateFamilyActivityCMM;
import c.m.m.activity.CreateVoiveRoomActivityCMM;
import c.m.m.activity.DeleteAccountActivity;
import c.m.m.activity.DynamicDetailActivityCMM;
import c.m.m.activity.DynamicNotifyActivityCMM;
import c.m.m.activity.EditInfoActivityCMM;
import c.m.m.activity.FamilyApplyActivityCMM;
import c.m.m.activity.FamilyBlackActivityCMM;
import c.m.m.activity.GalnoRioActivityCMM;
import c.m.m.activity.FamilyDetailActivityCMM;
import c.m.m.activity.FamilyJoinConditionActivityCMM;
import c.m.m.activity.FamilyListPageActivityCMM;
import c.m.m.activity.FamilyManagementActivityCMM;
import c.m.m.activity.FamilyMembersActivityCMM;
import c.m.m.activity.FamilyUpdateActivityCMM;
import c.m.m.activity.FeeSettingActivityCMM;
import c.m.m.activity.FeedBackActivityCMM;
import c.m.m.activity.FullScreenPlayActivityCMM;
import c.m.m.activity.GeneralSettingActivity;
import c.m.m.activity.GoddessSettingActivityCMM;
import c.m.m.activity.GroupChatActivityCMM;
import c.m.m.activity.GroupChatListActivityCMM;
import c.m.m.activity.GroupMembersActivityCMM;
import c.m.m.activity.GuardActivityCMM;
import c.m.m.activity.LivingCameraActivityCMM;
import c.m.m.activity.LivingCertifActivityCMM;
import c.m.m.activity.LivingCertifResultCmmActivity;
import c.m.m.activity.MedalActivity;
import c.m.m.activity.MineDynamicActivityCMM;
import c.m.m.activity.MineDynamicActivityCMMAu;
import c.m.m.activity.MoLiaoVoiceRoomActivity;
import c.m.m.activity.MonologueActivityCMM;
import c.m.m.activity.MyAlbumActivityCMM;
import c.m.m.activity.MySettingActivityCMM;
import c.m.m.activity.NickNameActivityCMM;
import c.m.m.activity.NobleSettingActivityCMM;
import c.m.m.activity.NotificationSettingActivityCMM;
import c.m.m.activity.OccupationActivityCMM;
import c.m.m.activity.P2pVideoActivityCMM;
import c.m.m.activity.PerfectInformationActivityCMM;
import c.m.m.activity.PermissionSettingActivityCMM;
import c.m.m.activity.PicturePreviewActivityCMM;
import c.m.m.activity.PrivacySettingActivityCMM;
import c.m.m.activity.QuickReplyActivity;
import c.m.m.activity.RealNameAuthenticationActivityCMM;
import c.m.m.activity.RelationshipActivityCMM;
import c.m.m.activity.ReportActivityCMM;
import c.m.m.activity.SayHelloActivityCMM;
import c.m.m.activity.SpeedDatingActivityCMM;
import c.m.m.activity.SystemChatActivityCMM;
import c.m.m.activity.TagActivityCMM;
import c.m.m.activity.TeenagersActivityCMM;
import c.m.m.activity.TeenagersPasswordActivityCMM;
import c.m.m.activity.TeenagersStatusActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;
import c.m.m.activity.UserDetailActivityCMMAuth;
import c.m.m.activity.UserGuardActivityCMM;
import c.m.m.activity.UserTransitionActivityCMM;
import c.m.m.activity.VideoGoddessActivityCMM;
import c.m.m.activity.VoiceRoomFinishActivityCmm;
import c.m.m.activity.WatcherTabActivityCMM;
import c.m.m.activity.a.CallLogActivity;
import c.m.m.activity.a.CytChatAuActivity;
import c.m.m.activity.a.CytSystemChatAuActivity;
import c.m.m.activity.a.MyGiftAuActivity;
import c.m.m.permissionmanager.SystemPermissionManagerActivityCMM;
import c.m.m.share.select.ShareSelectActivity;

import cm.a.relation.ship.AuRelationShipBaseActivity;
import cm.t.m.perfectinformation.AuPerfectinfomationBaseActivity;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogUtil;
import com.app.dialog.MessageDialog;
import com.app.dialog.ThrowBallDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.model.protocol.bean.VoiceRoomPrepare;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;
import com.module.voiceroom.dialog.manage.VoiceRoomManageActivityDialog;
import com.module.voiceroom.dialog.rank.VoiceRoomRankActivityDialog;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;
import com.rpwf.msblkn.ChatListDialog;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.kiwi.dialog.LikeDynamicRemindDialog;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;
import com.bravatro.kiwi.view.TopTipView;

import galnorio.GalnoRioPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on inherited members used throughout: presenter, dismissListener, getIntentBuilder,
 * showToast, setPendingListener, cancelAccount, the auth checks and the startActivity family of
 * helpers.
 */
public class AppNavigator extends BaseRoomPresenter {

    /**
     * Last generic popup opened by showTipPopup's fallback branch; each such call replaces it.
     */
    public PopupDialog popupDialog;
    /**
     * Set by showThrowBall and cleared by onPageReady once that method has dismissed a dialog that
     * was still showing.
     */
    public ThrowBallDialog throwBallDialog = null;
    /**
     * The single top notification banner; showNotify refuses to build a new one while this one is
     * showing.
     */
    public TopTipView topTipView;
    /**
     * Reused by isOnlineFeatureEnabled while it is showing; dropped and rebuilt once it has
     * closed.
     */
    public ChatListDialog chatListDialog;
    /**
     * Lets openWebRecharge avoid stacking a second recharge dialog while this one is visible.
     */
    public WebRechargeDialog webRechargeDialog;

    /**
     * Written by AccountConfirmTask when it shows the dialog, and dismissed by restoreAccount
     * after the server replies.
     */
    public AccountDialog accountDialog;

    /**
     * Shared between the route listener installed by onUserAction and that listener's onFinish. It
     * is set when an intercepted message mentions a browser, so the finish of that route does not
     * dispatch the user action.
     */
    public boolean openedInBrowser = false;

    @Override
    public void openFeedback() {
        startActivity(FeedBackActivityCMM.class);
    }

    @Override
    public void openGroupMembers(GroupChat groupChat) {
        startActivityWithData(GroupMembersActivityCMM.class,groupChat);
    }


    @Override
    public void signInDialog(String object) {
        // Only these two verification kinds open a screen; any other value, null included, is
        // ignored. The value itself is forwarded as the screen's string payload.
        if (TextUtils.equals(object, "ali_face_verify")){
            startActivityWithString(AliRealNameAuthActivityCMM.class,object);
        }else if (TextUtils.equals(object, "normal_verify")){
            startActivityWithString(RealNameAuthenticationActivityCMM.class,object);
        }

    }


    @Override
    public void openPhoneLogin() {
        startActivity(PhoneLoginActivity.class);
    }

    @Override
    public void openTeenagersPassword(Form form) {
        startActivityWithData(TeenagersPasswordActivityCMM.class, form);
    }

    @Override
    public void openBeautySetting() {
        // Skipped while the recorder holder reports busy; openSpeedDating and openFullScreenPlay
        // use the same gate.
        if (AudioRecorderHolder.getInstance().isBusy()) {
            return;
        }
        startActivity(BeautyOptionsSettingActivity.class);
    }

    @Override
    public void openPermissionSetting() {
        startActivity(PermissionSettingActivityCMM.class);
    }

    @Override
    public void openWatcherTab() {
        startActivity(WatcherTabActivityCMM.class);
    }

    @Override
    public void openMain(String object) {
        startActivityWithString(MainActivity.class, object);
    }

    @Override
    public void openMonologue(String object) {
        // Request code 16 is also used by openAudioTag, so a result handler cannot tell these two
        // screens apart by the code alone.
        startActivityForResultWithString(MonologueActivityCMM.class, object, 16);
    }

    @Override
    public void openRedPacketRain(InterAction interAction) {
        startActivityWithData(CMMRedpacketRainActivity.class,interAction);
    }

    @Override
    public void showThrowBall(ThrowBallDialogInfo dialogInfo) {
        // Shown only on a SimpleCoreActivity; the instanceof test also rejects a null activity.
        // The instance is kept so onPageReady can close it.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (null != dialogInfo
                && activity instanceof SimpleCoreActivity) {
            throwBallDialog = new ThrowBallDialog(activity, dialogInfo);
            throwBallDialog.show();
        }
    }

    @Override
    public void openMineDynamic() {
        // The region check picks between two variants of the same screen. The same pattern recurs
        // in openPerfectInformation, openUserDetail, openRelationship, openCreateDynamicMenu and
        // openChat.
        if(isAuthBlockedByDistrict()){
            startActivity(MineDynamicActivityCMMAu.class);
        }else {
            startActivity(MineDynamicActivityCMM.class);
        }
    }



    /**
     * Opens the in-app diamond recharge dialog, reached from showRecharge for diamond-type
     * recharges. A null recharge or an unusable activity means nothing is shown.
     */
    public final void openDiamondRecharge(Recharge recharge){
        if (recharge==null){
            return;
        }
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if(!Util.isActivityUseable(activity)){
            return;
        }
        RechargeDialog rechargeDialog=new RechargeDialog(activity);
        rechargeDialog.setRecharge(recharge);
        rechargeDialog.show();
    }

    @Override
    public void openAudioTag() {
        startActivityForResult(AudioTagActivityCMM.class, 16);
    }

    @Override
    public void onCleared() {
        // The like reminder is never shown to users flagged as women.
        if (BaseRuntimeData.getInstance().getUser().isWomen()){
            return;
        }
        // One-shot per user: the flag defaults to true and is written false before the activity
        // check. The reminder therefore counts as used even when no usable activity is there to
        // show it.
        boolean needShowLikeTip=SPManager.getInstance().getUserIdBoolean("like_dynamic_remind",true);
        if (needShowLikeTip){
            SPManager.getInstance().putUserIdBoolean("like_dynamic_remind",false);
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if(!Util.isActivityUseable(activity)){
                return;
            }
            LikeDynamicRemindDialog likeDynamicRemindDialog=new LikeDynamicRemindDialog(activity);
            likeDynamicRemindDialog.show();
        }
    }

    @Override
    public void showInteractionD(InterAction interAction) {


    }

    @Override
    public void onUserAction(User user, String action, String extra) {
        // Clearing first drops any listener left from an earlier action before the flag is reset
        // and a new listener is installed.
        setPendingListener(null);
        openedInBrowser = false;
        setPendingListener(new RouteListener() {
            @Override
            public boolean intercept(Object message) {
                // Returning false leaves the message to normal routing; this hook only records
                // whether the route opens a browser.
                if (message instanceof String && ((String) message).contains("browser")) {
                    openedInBrowser = true;
                }
                return false;
            }

            @Override
            public void onFinish(Object target) {
                // When a browser route finishes, the listener stays installed and only the flag is
                // reset, so the action waits for a later finish.
                if (openedInBrowser) {
                    // 待定中打开浏览器
                    openedInBrowser = false;
                    return;
                }
                setPendingListener(null);
                // The listener is removed before dispatching, so a later route finish cannot
                // dispatch the same action a second time.
                AudioRecorderHolder.getInstance().dispatchUserAction(user, action, extra);
            }
        });
        // When the reply carries a tip popup, the popup is shown and the pending listener is left
        // in place, so only its onFinish dispatches the action. With no popup, or a null reply,
        // the listener is cleared and the action is dispatched at once.
        ServiceLocator.getMatchService().loadPluginUpdate("", new RequestDataCallback<PluginUpdateP>() {
            @Override
            public void dataCallback(PluginUpdateP update) {
                if (update != null && update.getTip_popup() != null) {
                    showTipPopup(update.getTip_popup());
                } else {
                    setPendingListener(null);
                    AudioRecorderHolder.getInstance()
                            .dispatchUserAction(user, action, extra);
                }
            }
        });
    }

    /**
     * Second step of the account dialog's cancel path. It asks for a final confirmation, then
     * calls the inherited cancelAccount with the user id as a string; declining this dialog does
     * nothing further.
     */
    public void showCancelAccountConfirm(final Activity root, final User user) {
        MessageDialog dialog = new MessageDialog(root, "是否立即注销账号？");
        dialog.setConfirmText(root.getString(R.string.confirm));
        dialog.setCancelText(root.getString(R.string.cancel));
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void confirm(Dialog dialog) {
                cancelAccount(String.valueOf(user.getUser_id()));
            }
        });
        dialog.show();
    }

    @Override
    public void openNobleSetting() {
        startActivity(NobleSettingActivityCMM.class);
    }

    @Override
    public void openTeenagersStatus() {
        startActivity(TeenagersStatusActivityCMM.class);
    }

    @Override
    public void openGroupChat(GroupChat groupChat) {
        // Puts the group chat on the inherited intent builder under the key groupChat before
        // starting the screen. Other methods pass their data through startActivityWithData
        // instead.
        getIntentBuilder().putExtra("groupChat", groupChat);
        startActivity(GroupChatActivityCMM.class);
    }

    @Override
    public void openDynamic(String object) {
        // Builds a detail form from the id string; openDynamicDetail then applies the same auth
        // check again before starting the screen.
        if (isNotAuthBlocked()) openDynamicDetail(new UserForm(object, false));
    }


    @Override
    public void openGroupChatList() {
        startActivity(GroupChatListActivityCMM.class);
    }

    @Override
    public void openQuickReply(String object) {
        // Quick replies come back under request code 31.
        startActivityForResultWithString(QuickReplyActivity.class, object,
                31);
    }

    @Override
    public void openFamilyDetail(String object) {
        startActivityWithString(FamilyDetailActivityCMM.class, object);
    }

    @Override
    public void openTopicSquareList() {
        startActivity(CmmTopicSquareListActivity.class);
    }

    @Override
    public void openNickName(UserOptionP user, String phoneNo) {
        // A null option object is replaced by an empty one so the phone number can still be
        // pre-filled as the nickname. The result returns under request code 17.
        if (user == null) {
            user = new UserOptionP();
        }
        user.setNickname(phoneNo);
        startActivityForResultWithData(NickNameActivityCMM.class, user, 17);
    }

    @Override
    public void openCallLogEntry() {
        openCallLog();
    }

    @Override
    public void openMyAlbum() {
        startActivityForResult(MyAlbumActivityCMM.class, 27);
    }

    @Override
    public void showFamilyInfo(Family family) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Family info is shown over the current activity only when that activity exists and is
        // usable.
        if (null != activity && Util.isActivityUseable(activity)) {
            FamilyInfoDialog dialog = new FamilyInfoDialog(activity, family);
            dialog.show();
        }
    }

    @Override
    public void openVoiceRoomBackground(FamilyVoiceRoomP family) {
        startActivityWithData(VoiceRoomSetBackGroundActivityDialog.class, family);
    }

    @Override
    public void openDynamicNotify() {
        startActivity(DynamicNotifyActivityCMM.class);
    }


    @Override
    public void joinVoiceRoom(final int familyId, final String redPacketId) {
        // Entry is refused while the recorder holder reports isBlocked(3).
        if (AudioRecorderHolder.getInstance().isBlocked(3)) {
            return;
        }
        // The voice room screen opens only after permissions are granted. A denial or a forced
        // denial is only logged, and nothing opens.
        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                //申请成功
                if (UserSession.getInstance().getRoomType() == 3 && !VoiceRoomManager.getController().isVoiceActive()) {
                    VoiceRoomManager.getController().startVoice();
                }
                // A bare Family carrying only the id and the red packet id is the payload the
                // voice room screen receives.
                Family family = new Family();
                family.setId(familyId);
                family.setRedPacketId(redPacketId);
                startActivityWithData(MoLiaoVoiceRoomActivity.class, family);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }

            @Override
            public void onForceDenied(int requestCode) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }
        });

    }


    @Override
    public void openFamilyUpdate(Family family, int requestCode) {
        // The caller supplies the request code, unlike most screens here, whose codes are fixed.
        startActivityForResultWithData(FamilyUpdateActivityCMM.class, family, requestCode);

    }

    @Override
    public void openSayHello() {
        startActivity(SayHelloActivityCMM.class);
    }

    @Override
    public void openChat(UserForm user) {
        //聊天前添加是否是自己的判断
        if (user.userid == BaseRuntimeData.getInstance().getUser().getId()) {
            return;
        }
        // Ids 1, 2 and 5 go to the system chat screen, which takes the id as a string; every other
        // id opens a normal chat with the whole form.
        if (user.userid == 1
                || user.userid == 2
                || user.userid == 5) {
            //系统聊天
            if(isAuthBlockedByDistrict()){
                startActivityWithString(CytSystemChatAuActivity.class,String.valueOf(user.userid));
            }else {
                startActivityWithString(SystemChatActivityCMM.class, String.valueOf(user.userid));
            }
        } else {
            if(isAuthBlockedByDistrict()){
                startActivityWithData(CytChatAuActivity.class,user);
            }else {
                startActivityWithData(ChatActivityCMM.class, user);
            }

        }
    }

    @Override
    public void openGalnoRio(final Family targetFamily) {
        // When the presenter's static current family id already matches, the join request is
        // skipped and the family screen opens directly with the passed object.
        if (GalnoRioPresenter.currentFamilyId == targetFamily.getId()) {
            startActivityWithData(GalnoRioActivityCMM.class, targetFamily);
        } else {
            // Otherwise the server join decides the outcome. A null reply shows a failure toast,
            // and no error opens the family screen with the returned family. A general error shows
            // the reason and, unless status is 1, removes this family's local chat-list entry and
            // posts event 24. Any other error goes to presenter.handleProtocol and then a toast.
            ServiceLocator.getFamilyApi().joinFamily(String.valueOf(targetFamily.getId()), targetFamily.getRedPacketId(),
                    new RequestDataCallback<Family>() {
                        @Override
                        public void dataCallback(Family family) {
                            if (family == null) {
                                showToast("进入家族失败");
                            } else if (family.isErrorNone()) {
                                // Both branches open the same screen; the first also resumes voice
                                // when the returned family reports the user already inside its
                                // voice room.
                                if (family.getVoice_room() != null && family.getId() > 0 && family.getVoice_room().isInsideVoiceRoom()) {//进入语音房
                                    VoiceRoomManager.getController().resumeVoice();
                                    startActivityWithData(GalnoRioActivityCMM.class, family);
                                } else {
                                    startActivityWithData(GalnoRioActivityCMM.class, family);
                                }
                            } else if (family.isGeneralError()) {
                                showToast(family.getError_reason());
                                if (family.getStatus() == 1) {
                                    return;
                                }
                                // Only one entry is removed: the tourist entry wins when both
                                // entries refer to the target family.
                                if (isInFamilyTourist(targetFamily.getId())) { //是旁观者
                                    ChatListDM.deleteByUserId(ChatListDM.FAMILY_TOURIST);
                                } else if (isInGalnoRio(targetFamily.getId())) {//是成员
                                    ChatListDM.deleteByUserId(ChatListDM.GALNO_RIO);
                                }
                                // Posted even when neither entry matched the target family.
                                EventBus.getDefault().post(24);
                            } else {
                                presenter.handleProtocol(family, false);
                                showToast(family.getError_reason());
                            }
                        }
                    });

        }
    }

    /**
     * Second step of the account dialog's confirm path. The reply is dropped when no core activity
     * is current or the user is null. Otherwise a successful reply is handed to whichever login
     * screen is showing, if any. The error-reason toast and the dialog dismissal run for success
     * and failure alike.
     */
    public void restoreAccount(int userId) {
        ServiceLocator.getMatchService().fetchUserByUid(String.valueOf(userId), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
                if (null == activity || user == null) {
                    return;
                }
                MLog.d("navigator", "恢复账号成功:" + activity);
                if (user.isSuccess()) {
                    if (activity instanceof LoginActivity) {
                        ((LoginActivity) activity).onAccountRestored(user);
                    } else if (activity instanceof PhoneLoginActivity) {
                        ((PhoneLoginActivity) activity).onAccountRestored(user);
                    }
                }
                showToast(user.getError_reason());
                if (null != accountDialog) {
                    accountDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showRecharge(Recharge recharge) {
        if (null == recharge) {
            return;
        }
        // Checked in this order, so a recharge matching several kinds takes the first: web dialog,
        // then diamond dialog, then plain URL. A recharge of none of these kinds shows nothing.
        if (recharge.isRechargeNormalWeb()){
            openWebRecharge(recharge);
        }else  if (recharge.isRechargeAndroidDiamond()){
            openDiamondRecharge(recharge);
        }else if (recharge.isRechargeWeb()){
            openWebUrl(recharge.getRecharge_url());
        }
    }

    @Override
    public void onPageReady() {
        // Closes a throw-ball dialog that is still up once the page is ready and drops the
        // reference. A dialog that has already closed keeps its reference until the next
        // showThrowBall.
        if (null != throwBallDialog && throwBallDialog.isShowing()) {
            throwBallDialog.dismiss();
            throwBallDialog = null;
        }
    }

    public void showAlertDialog(String title, String content) {
        // Uses BaseRuntimeData rather than RuntimeData and checks only for null, not usability.
        // The confirm listener does nothing, so the dialog only informs.
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (null == activity) return;
        MessageDialog dialog = new MessageDialog(activity, title, content);
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void confirm(Dialog dialog) {
            }
        });
        dialog.show();
    }

    @Override
    public void openFamilyApply(String familyId) {
        startActivityWithString(FamilyApplyActivityCMM.class, familyId);
    }

    @Override
    public void openLogin() {
        // Starts login in a fresh task and clears every activity of the current one, so pressing
        // back cannot return to the signed-in screens.
        startActivityWithFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void openGoddessSetting() {
        startActivity(GoddessSettingActivityCMM.class);
    }

    @Override
    public void openFamilyList(String userId) {
        startActivityWithString(FamilyListPageActivityCMM.class, userId);
    }

    @Override
    public void openPerfectInformation() {
        if(isAuthBlockedByDistrict()){
            startActivity(AuPerfectinfomationBaseActivity.class);
        }else {
            startActivity(PerfectInformationActivityCMM.class);
        }
    }



    @Override
    public void openMyGift() {
        if(isAuthBlockedByDistrict()){
            startActivity(MyGiftAuActivity.class);
        }
    }

    @Override
    public void showTipPopup(TipPopup tipPopup) {
        // The activity check comes before the null check, so a missing activity returns even for a
        // valid popup.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (null == tipPopup) return;
        // The style string picks the dialog. first_recharge, join_family_limit and love_tree get
        // dedicated dialogs, and block_login becomes a plain alert built from the title and
        // content. Any other style, null included, falls back to the generic popup, which is kept
        // in popupDialog and wired to the inherited dismissListener.
        if ("first_recharge".equals(tipPopup.getStyle())) {
            FirstRechargeDialog dialog = new FirstRechargeDialog(activity, tipPopup);
            dialog.show();
        } else if ("block_login".equals(tipPopup.getStyle())) {
            showAlertDialog(tipPopup.getTitle(), tipPopup.getContent());
        } else if ("join_family_limit".equals(tipPopup.getStyle())) {
            JoinFamilyLimitDialog dialog = new JoinFamilyLimitDialog(activity, tipPopup);
            dialog.show();
        } else if ("love_tree".equals(tipPopup.getStyle())) {
            MLog.d("navigator","爱情树弹窗");
            new TopicSelectDialog(activity, tipPopup).show();
        }else{
            popupDialog = new PopupDialog(activity, tipPopup);
            popupDialog.setDismissListener(dismissListener);
            popupDialog.show();
        }
    }

    @Override
    public void openCreateDynamic(UserForm userForm) {
        // Records when the user last opened the create screen, keyed by the user id followed by
        // create_dynamic_guide_time; for example, user 42 writes 42create_dynamic_guide_time.
        SPManager.getInstance().putLong(RuntimeData.getInstance().getUserId() + "create_dynamic_guide_time", System.currentTimeMillis());
        startActivityWithData(CreateDynamicActivityCMM.class, userForm);
    }

    @Override
    public void openSpeedDating(String object) {
        if (AudioRecorderHolder.getInstance().isBusy()) {
            return;
        }
        startActivityWithString(SpeedDatingActivityCMM.class, object);
    }

    @Override
    public void openDeleteAccount() {
        startActivity(DeleteAccountActivity.class);
    }

    @Override
    public void openMySetting() {
        startActivity(MySettingActivityCMM.class);
    }

    @Override
    public void openJoinCondition(Family family) {
        startActivityWithData(FamilyJoinConditionActivityCMM.class, family);
    }

    @Override
    public void openGuard() {
        startActivity(GuardActivityCMM.class);
    }

    @Override
    public void openVoiceRoomFinish(String actorid) {
        startActivityWithString(VoiceRoomFinishActivityCmm.class, actorid);
    }

    @Override
    public void openUserDetail(UserForm userForm) {
        if(isAuthBlockedByDistrict()){
            startActivityWithData(UserDetailActivityCMMAuth.class, userForm);
        }else {
            startActivityWithData(UserDetailActivityCMM.class, userForm);
        }
    }

    @Override
    public boolean isOnlineFeatureEnabled() {
        // Despite returning a boolean, this shows the chat list dialog. It returns false only when
        // no usable activity exists. Otherwise it keeps a dialog that is still showing, or
        // replaces a closed one with a new instance shown under the tag chat_list_dialog, and
        // returns true.
        FragmentActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return false;
        }
        if (chatListDialog != null) {
            if (chatListDialog.isShowing()) {
                return true;
            } else {
                chatListDialog = null;
            }
        }
        chatListDialog = new ChatListDialog();
        chatListDialog.show(activity.getSupportFragmentManager(), "chat_list_dialog");
        return true;
    }

    @Override
    public void openPrivacySetting() {
        startActivity(PrivacySettingActivityCMM.class);
    }

    @Override
    public boolean handleResult(String route, String object, ResultCallback callback) {
        // Routes the base class does not handle fall back to the main screen, so this method
        // always reports the route as handled.
        if (super.handleResult(route, object, callback)) {
            return true;
        }
        startActivity(MainActivity.class);
        return true;
    }

    @Override
    public void openRelationship(String data) {
        if(isAuthBlockedByDistrict()){
            startActivityWithString(AuRelationShipBaseActivity.class,data);
        }else {
            startActivityWithString(RelationshipActivityCMM.class,data);
        }

    }

    @Override
    public void joinVoiceRoomById(int roomId) {
        joinVoiceRoom(roomId, "");
    }

    @Override
    public void openReport(UserForm dto) {
        startActivityForResultWithData(ReportActivityCMM.class, dto, 34);
    }

    @Override
    public void showCallDialog(User user, String action) {
        // Call requests reuse the user-action flow with no extra data.
        onUserAction(user, action, null);
    }

    public void openCallLog() {
        startActivity(CallLogActivity.class);
    }

    @Override
    public void openAccountSetting() {
        startActivity(AccountSettingActivity.class);
    }

    @Override
    public void showShareDialog(final ShareParam param) {
        // Dialog creation runs as a task on the shared executor. The current activity is read when
        // the task runs, not when the call was made, and the task exits if that activity is no
        // longer usable.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(activity, param);
                dialog.show();
            }
        });

    }

    @Override
    public void openOccupation() {
        startActivityForResult(OccupationActivityCMM.class, 19);
    }

    @Override
    public void openCoverVideo() {
        startActivity(CoverVideoActivityCMM.class);
    }

    @Override
    public void openCommonWords() {
        startActivityForResult(CommondWordsActivityCMM.class, 28);
    }

    @Override
    public void openBindMobile() {
        startActivity(BindMobileActivityCMM.class);
    }

    @Override
    public void openFullScreenPlay(VideoForm video) {
        if (AudioRecorderHolder.getInstance().isBusy()) {
            return;
        }
        startActivityWithData(FullScreenPlayActivityCMM.class, video);
    }

    @Override
    public void openP2pVideo() {
        startActivity(P2pVideoActivityCMM.class);
    }

    @Override
    public void openCreateDynamicMenu() {
        if(isAuthBlockedByDistrict()){
            startActivity(CreateDynamicActivityCMMAu.class);
        }else {
            startActivity(CreateDynamicActivityCMM.class);
        }
    }

    @Override
    public void openFamilyBlack(String familyId) {
        startActivityWithString(FamilyBlackActivityCMM.class, familyId);
    }

    @Override
    public void openChatById(int userId) {
        // Builds a form from the id alone with two empty strings, then applies openChat's self and
        // system-id rules.
        openChat(new UserForm(userId, "", ""));
    }

    @Override
    public void showTipPopupForCode(TipPopup tipPopup) {
        showTipPopup(tipPopup);
    }

    @Override
    public void showDisturbConfirm(InterAction interAction) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (null == interAction) {
            return;
        }
        // The dialog is keyed open_disturb. Cancelling does nothing, and a dismissal is reported
        // through DialogUtil with that key.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, interAction.getContent(), "open_disturb", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(String key) {
            }

            @Override
            public void onConfirm(String key, String route) {
                // Confirming reloads the user with the flag false. On success, only the disturb
                // status is copied onto the cached user, and then event 26 is posted.
                ServiceLocator.getMatchService().loadUserWithFlag(false, new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User user) {
                        super.dataCallback(user);
                        if (null != user && user.isSuccess()) {
                            BaseRuntimeData.getInstance().getUser().setDisturb_status(user.getDisturb_status());
                            EventBus.getDefault().post(26);
                        }
                    }
                });
            }

            @Override
            public void onDismiss(String key) {
                DialogUtil.notifyDismiss(this, key);
            }
        });
        confirmDialog.setCancelText("否");
        confirmDialog.setConfirmText("是");
        confirmDialog.show();
    }


    @Override
    public void openGalnoRioById(int targetFamilyId, String redPacketId) {
        // Wraps the id and red packet id in a bare Family, which is all that openGalnoRio's id
        // comparison and join request read.
        Family targetFamily = new Family();
        targetFamily.setId(targetFamilyId);
        targetFamily.setRedPacketId(redPacketId);
        openGalnoRio(targetFamily);
    }


    @Override
    public void openAboutMe() {
        startActivity(AboutMeActivityCMM.class);
    }

    @Override
    public void openEditInfo() {
        startActivityForResult(EditInfoActivityCMM.class, 26);
    }

    @Override
    public void openNotificationSetting() {
        startActivity(NotificationSettingActivityCMM.class);
    }

    @Override
    public void refreshMainView() {
        AgoraDialog pending = AudioRecorderHolder.getInstance().getPendingDialog();
        // Re-shows the pending call dialog only when it is still open (not closed, cancelled or
        // rejected) and no call is active.
        if (pending != null && !pending.isClose() && !pending.isCancel() && !pending.isReject() && !AudioRecorderHolder.getInstance().isCallActive())
         {
            AudioRecorderHolder.getInstance().showPendingDialog(pending);
        }
    }

    //付费信息浏览弹窗
    public final void openWebRecharge(Recharge recharge) {
        // Opens the paid-browsing recharge dialog for showRecharge. An already showing dialog
        // blocks a second one; a closed one is replaced by a new instance.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (webRechargeDialog!=null&&webRechargeDialog.isShowing()){
            return;
        }
        webRechargeDialog=new WebRechargeDialog(activity);
        webRechargeDialog.loadRecharge(recharge);
        webRechargeDialog.setDismissListener(dismissListener);
        webRechargeDialog.show();
    }

    @Override
    public void openVoiceRoomPrepare(String id) {
        // The reply goes through a protocol check first. A prepare that fails shows its error
        // reason and opens nothing.
        ServiceLocator.getVoiceRoomService().requestVoiceRoomPrepare(id, new RequestDataCallback<VoiceRoomPrepare>() {
            @Override
            public void dataCallback(VoiceRoomPrepare prepare) {
                // A throwaway presenter with no listener exists only to run handleProtocol on the
                // reply; the code below runs only when that call returns true.
                BaseUserPresenter userPresenter = new BaseUserPresenter() {
                    @Override
                    public ProtocolListener getListener() {
                        return null;
                    }
                };
                if (userPresenter.handleProtocol(prepare, false)) {
                    if (prepare.isSuccess()) {
                        // The requested id is copied onto the reply so the creation screen
                        // receives it together with the prepared data.
                        prepare.setId(id);
                        startActivityWithData(CreateVoiveRoomActivityCMM.class, prepare);
                    } else {
                        showToast(prepare.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void openChatMenu(User user) {
        startActivityWithData(CMMChatMenuActivity.class, user);
    }

    @Override
    public void openUserDetailById(int userId) {
        openUserDetail(new UserForm(userId, "", ""));
    }

    @Override
    public boolean canSendRedPacket(RedPacket redPacket) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // A send-type packet is always allowed. Otherwise the packet's origin must match the
        // screen in front: family packets need the family screen, group packets the group chat,
        // and chat packets the one-to-one chat. Live packets and unknown origins are refused.
        if (redPacket.isSendRedPacket()) {
            return true;
        }
        if (redPacket.isFromFamily()) {
            return activity instanceof GalnoRioActivityCMM;
        } else if (redPacket.isFromGroup()) {
            return activity instanceof GroupChatActivityCMM;
        } else if (redPacket.isFromLive()) {
            return false;
        } else if (redPacket.isFromChat()) {
            return activity instanceof ChatActivityCMM;
        } else {
            return false;
        }
    }

    @Override
    public void openLivingCertifResult(RealPersonAuth realPersonAuth) {
        startActivityWithData(LivingCertifResultCmmActivity.class, realPersonAuth);
    }

    @Override
    public void openTeenagers() {
        startActivityWithBoolean(TeenagersActivityCMM.class, true);
    }

    @Override
    public void shareByType(final String type) {
        // Runs on the shared executor, like showShareDialog. Type poster shows the poster share
        // dialog and type link the link share dialog; any other type shows nothing.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                if (TextUtils.equals(type, "poster")) {
                    PosterShareDialog posterShareDialog = new PosterShareDialog(activity, type);
                    posterShareDialog.show();
                }
                if (TextUtils.equals(type, "link")) {
                    LinkShareDialog linkShareDialog = new LinkShareDialog(activity, type);
                    linkShareDialog.show();
                }
            }
        });
    }

    @Override
    public void openShareSelect(ShareParam param) {
        startActivityWithData(ShareSelectActivity.class, param);
    }

    @Override
    public void openTag() {
        startActivityForResult(TagActivityCMM.class, 18);
    }

    /**
     * True when the family chat-list entry exists and belongs to the given family; openGalnoRio
     * uses it to pick which entry to delete.
     */
    public final boolean isInGalnoRio(int targetFamilyId) {
        ChatListDM dm = ChatListDM.getGalnoRioList();
        return dm != null && dm.getExtInfo().getFamily_id() == targetFamilyId;
    }

    /**
     * Same test, made against the family-tourist chat-list entry.
     */
    public final boolean isInFamilyTourist(int targetFamilyId) {
        ChatListDM dm = ChatListDM.getFamilyTourist();
        return dm != null && dm.getExtInfo().getFamily_id() == targetFamilyId;
    }

    @Override
    public void onUserUpdated(User user) {
        // Hands the user to AccountConfirmTask on the shared executor; the task shows the account
        // dialog only if an activity is current by then.
        ThreadManager.getInstance().getExecutor().execute(new AccountConfirmTask(this, user));
    }

    @Override
    public void openMedal(UserForm object) {
        startActivityWithData(MedalActivity.class, object);
    }

    @Override
    public void refreshState() {
        super.refreshState();
    }

    @Override
    public void openFeeSetting() {
        startActivity(FeeSettingActivityCMM.class);
    }

    @Override
    public void openAnchorEvaluate(String userId) {
        startActivityWithString(AnchorEvaluateActivityCMM.class, userId);
    }

    @Override
    public void openEditUserInfo(User user) {
        // Opens the same edit screen as openEditInfo, but with the user object as payload and no
        // request code.
        startActivityWithData(EditInfoActivityCMM.class, user);
    }

    @Override
    public void openLivingCamera() {
        startActivityForResult(LivingCameraActivityCMM.class, 21);
    }

    @Override
    public void openUserGuard(int userid) {
        startActivityWithString(UserGuardActivityCMM.class, userid + "");
    }

    @Override
    public void openPicturePreview(ShareListener shareListener) {
        startActivityForResultWithData(PicturePreviewActivityCMM.class, shareListener, 25);
    }

    @Override
    public void openVoiceRoomManage(User user) {
        startActivityWithData(VoiceRoomManageActivityDialog.class, user);
    }

    @Override
    public void openLivingCertif() {
        startActivity(LivingCertifActivityCMM.class);
    }

    @Override
    public void onMedalRemoved(MedalWS medalInfo) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        medalInfo.getUpgrade_info();
    }

    @Override
    public void openSystemPermission() {
        startActivity(SystemPermissionManagerActivityCMM.class);
    }

    @Override
    public void openFamilyManagement(Family family) {
        startActivityWithData(FamilyManagementActivityCMM.class, family);
    }

    @Override
    public void openBlackList() {
        startActivity(BlackListActivityCMM.class);
    }

    @Override
    public void openDynamicDetail(UserForm userForm) {
        // When isNotAuthBlocked fails, the call is dropped without any feedback.
        if (isNotAuthBlocked()) {
            startActivityWithData(DynamicDetailActivityCMM.class, userForm);
        }
    }

    @Override
    public void showNotify(Notify notify) {
        // The filters run in order, and any match drops the notification: app in background, a
        // banner already showing, no usable activity, and then rules based on the current screen.
        if (RuntimeData.getInstance().getBack()) {
            MLog.d("navigator", "showChatTip 软件在后台");
            return;
        }
        if (null != topTipView && topTipView.isShowing()) {
            MLog.d("navigator", "showChatTip 正在显示中");
            return;
        }
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        // Notifications not meant for the chat list are skipped while the main screen shows its
        // chat tab.
        if (!notify.isChat_list_show()) {
            if (activity instanceof MainActivity && ((MainActivity) activity).isChatTabShowing()) {
                return;
            }
        }
        if (activity instanceof ChatActivityCMM) {
            if (!notify.isChat_list_show()) {
                return;
            }
            // The current chat id is compared by absolute value. A stored -42 therefore still
            // suppresses a notification from sender 42 in that conversation.
            if (notify.getSender_id() == Math.abs(ChatListDM.getCurrentChatUserId())) {
                return;
            }
        } else {
            // Outside a one-to-one chat, non-list notifications are also hidden in the system,
            // family and group chats. Any notification is hidden while in a voice room unless the
            // family room is open.
            if (!notify.isChat_list_show() && activity instanceof SystemChatActivityCMM) {
                return;
            }
            if (!notify.isChat_list_show() && activity instanceof GalnoRioActivityCMM) {
                return;
            }
            if (!notify.isChat_list_show() && activity instanceof GroupChatActivityCMM) {
                return;
            }
            if (UserSession.getInstance().isInVoiceRoom() && !UserSession.getInstance().isInGalnoRioOpen()) {
                return;
            }
        }
        // A new banner is built for each notification and stored, so the showing check above can
        // see it.
        topTipView = new TopTipView(activity);
        // Both normal styles use the compact layout; every other style uses the default top-tip
        // layout.
        if (notify.isNormalStyleOne() || notify.isNormalStyleTwo()) {
            topTipView.attachToActivity(R.layout.layout_chat_top_tip_normal_one, activity);
        } else {
            topTipView.attachToActivity(R.layout.layout_chat_top_tip, activity);
        }

        topTipView.showNotify(notify);
    }

    @Override
    public void openCreateFamily() {
        startActivity(CreateFamilyActivityCMM.class);
    }

    @Override
    public void openGeneralSetting() {
        startActivity(GeneralSettingActivity.class);
    }

    @Override
    public void openFamilyMembers(Family family) {
        startActivityWithData(FamilyMembersActivityCMM.class, family);
    }

    @Override
    public void openVideoGoddess() {
        startActivity(VideoGoddessActivityCMM.class);
    }

    @Override
    public void openReportUser(int userid) {
        // Tags the form with from report_user before reusing openReport, which waits for a result
        // under request code 34.
        UserForm userForm = new UserForm();
        userForm.setUserid(userid);
        userForm.setFrom("report_user");
        openReport(userForm);
    }

    @Override
    public void openVoiceRoomRank(VoiceRoomBaseP object) {

        startActivityWithData(VoiceRoomRankActivityDialog.class, object);

    }

    @Override
    public void openTopicSquareDetail(TopicSquare topicSquare) {
        startActivityWithData(CmmTopicSquareDetailsActivity.class, topicSquare);
    }

    @Override
    public void openUserTransition() {
        startActivity(UserTransitionActivityCMM.class);
    }

    @Override
    public void onLiveRoomChanged(LiveRoomP liveRoomP) {
    }
}
