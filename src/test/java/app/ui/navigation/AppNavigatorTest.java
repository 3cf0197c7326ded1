/*
 * Robolectric tests that call each navigation method of the router handed out by ServiceLocator
 * and check which screen it starts from a running MainActivity. The opens helpers run one call,
 * take the next started intent from the activity's shadow, and compare its component class and
 * request code. They also require that no second screen was started. Variants check the "str"
 * extra or the object the router leaves in the user service under "intent_form". Setup signs in
 * user 7, and teardown resets the call flag and the auth_version extra so neither carries into the
 * next test.
 */
package app.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.model.protocol.bean.VoiceRoomPrepare;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.api.ServiceFactory;
import app.api.ServiceLocator;
import app.share.ShareListener;
import audio.AudioRecorderHolder;
import c.m.m.activity.*;
import c.m.m.activity.a.CallLogActivity;
import c.m.m.activity.a.CytChatAuActivity;
import c.m.m.activity.a.CytSystemChatAuActivity;
import c.m.m.activity.a.MyGiftAuActivity;
import c.m.m.permissionmanager.SystemPermissionManagerActivityCMM;
import c.m.m.share.select.ShareSelectActivity;
import cm.a.relation.ship.AuRelationShipBaseActivity;
import cm.t.m.perfectinformation.AuPerfectinfomationBaseActivity;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;
import com.module.voiceroom.dialog.manage.VoiceRoomManageActivityDialog;
import com.module.voiceroom.dialog.rank.VoiceRoomRankActivityDialog;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;

/**
 * BackendTest supplies the server field, whose recorded requests are asserted on, and the await
 * helper used by the asynchronous tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest extends BackendTest {
    /**
     * Started intents are read from this activity's shadow, so the router's launches must be
     * recorded on this same instance for any assertion to pass.
     */
    private MainActivity activity;
    /**
     * The cast is needed because the tests call AppNavigator methods beyond the interface that
     * ServiceLocator returns.
     */
    private AppNavigator router;
    private final Gson gson = new Gson();

    @Before
    public void startApp() {
        // setup() runs the activity through create, start and resume, so it is the foreground
        // screen before the router is fetched.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        router = (AppNavigator) ServiceLocator.getFunctionRouter();
        // Id 7 matters below: a UserForm with userid 7 makes openChat start nothing, unlike ids 2
        // and 3.
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7}", User.class);
    }

    @After
    public void endCall() {
        // callActive lives on a singleton, and busyCallRefusesWhatWouldDisturbIt sets it to true;
        // without this reset, later tests in the same process would see their opens refused.
        AudioRecorderHolder.getInstance().callActive = false;
        // The district setting outlives the test in the app's extras: it is taken away.
        ServiceFactory.getUserService().getExtra("auth_version", true);
    }

    /** Runs the call and checks the one screen it started, with its request code (-1: none). */
    private Intent opens(Runnable call, Class<?> screen, int requestCode) {
        // The call runs synchronously with no looper idling, so only a start recorded before it
        // returns can be found.
        call.run();
        // A plain startActivity is also recorded here, with request code -1, so one lookup covers
        // both kinds of start; reading also removes the entry from the queue.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // This catches a call that starts two screens, and it leaves the queue empty for the next
        // check in the same test.
        assertNull("one screen only", shadowOf(activity).getNextStartedActivityForResult());
        return started.intent;
    }

    /**
     * -1 is the request code Activity.startActivity passes, so this overload means "started
     * without expecting a result".
     */
    private Intent opens(Runnable call, Class<?> screen) {
        return opens(call, screen, -1);
    }

    /**
     * The router puts its string argument under the "str" extra; for example,
     * openFamilyDetail("12") must carry exactly "12".
     */
    private void opensWithString(Runnable call, Class<?> screen, String text, int requestCode) {
        assertEquals(text, opens(call, screen, requestCode).getStringExtra("str"));
    }

    /**
     * Objects travel through the user service's "intent_form" extra, not the Intent. assertSame
     * demands the very instance passed in, so a copy or rebuilt object would fail.
     */
    private void opensWithData(Runnable call, Class<?> screen, Object data, int requestCode) {
        opens(call, screen, requestCode);
        assertSame(data, ServiceFactory.getUserService().getExtra("intent_form", true));
    }

    /**
     * Like opens, this only sees starts made before the call returns; a start posted to the looper
     * afterwards would go unnoticed.
     */
    private void opensNothing(Runnable call) {
        call.run();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * The calls run back to back on one activity; each helper drains the start queue, so every
     * check only sees its own call's screen.
     */
    @Test
    public void eachOpenStartsItsScreen() {
        // This form has userid 3, which openChat sends to ChatActivityCMM and the blocked variant
        // sends to CytChatAuActivity.
        UserForm form = new UserForm(3, "", "");
        Family family = new Family();
        GroupChat groupChat = new GroupChat();
        User user = new User();
        opens(router::openFeedback, FeedBackActivityCMM.class);
        opensWithData(() -> router.openGroupMembers(groupChat), GroupMembersActivityCMM.class, groupChat, -1);
        // signInDialog picks the screen from its kind string and also passes that string on; an
        // unrecognised kind such as "other" starts nothing.
        opensWithString(() -> router.signInDialog("ali_face_verify"), AliRealNameAuthActivityCMM.class, "ali_face_verify", -1);
        opensWithString(() -> router.signInDialog("normal_verify"), RealNameAuthenticationActivityCMM.class, "normal_verify", -1);
        opensNothing(() -> router.signInDialog("other"));
        opens(router::openPhoneLogin, PhoneLoginActivity.class);
        Form teenForm = new Form();
        opensWithData(() -> router.openTeenagersPassword(teenForm), TeenagersPasswordActivityCMM.class, teenForm, -1);
        opens(router::openBeautySetting, BeautyOptionsSettingActivity.class);
        opens(router::openPermissionSetting, PermissionSettingActivityCMM.class);
        opens(router::openWatcherTab, WatcherTabActivityCMM.class);
        // openMain starts MainActivity again even though one is already running, carrying the tab
        // name as "str".
        opensWithString(() -> router.openMain("chat"), MainActivity.class, "chat", -1);
        // openMonologue starts for a result with code 16; openAudioTag below expects the same
        // number.
        opensWithString(() -> router.openMonologue("hi"), MonologueActivityCMM.class, "hi", 16);
        InterAction rain = new InterAction();
        opensWithData(() -> router.openRedPacketRain(rain), CMMRedpacketRainActivity.class, rain, -1);
        opens(router::openMineDynamic, MineDynamicActivityCMM.class);
        opens(router::openAudioTag, AudioTagActivityCMM.class, 16);
        opens(router::openNobleSetting, NobleSettingActivityCMM.class);
        opens(router::openTeenagersStatus, TeenagersStatusActivityCMM.class);
        opens(() -> router.openGroupChat(groupChat), GroupChatActivityCMM.class);
        // Unlike the other data opens, openGroupChat stores its argument under the "groupChat"
        // key.
        assertSame(groupChat, ServiceFactory.getUserService().getExtra("groupChat", true));
        opens(() -> router.openDynamic("d1"), DynamicDetailActivityCMM.class);
        // openDynamic wraps the bare id in a new UserForm whose id field is "d1".
        assertEquals("d1", ((UserForm) ServiceFactory.getUserService().getExtra("intent_form", true)).id);
        opens(router::openGroupChatList, GroupChatListActivityCMM.class);
        opensWithString(() -> router.openQuickReply("open_dialog"), QuickReplyActivity.class, "open_dialog", 31);
        opensWithString(() -> router.openFamilyDetail("12"), FamilyDetailActivityCMM.class, "12", -1);
        opens(router::openTopicSquareList, CmmTopicSquareListActivity.class);
        // openNickName builds a UserOptionP from the nickname, so the stored object is checked by
        // value rather than identity.
        opens(() -> router.openNickName(null, "Ann"), NickNameActivityCMM.class, 17);
        assertEquals("Ann", ((UserOptionP) ServiceFactory.getUserService().getExtra("intent_form", true)).getNickname());
        // openCallLogEntry and openCallLog, further down, are both expected to open
        // CallLogActivity.
        opens(router::openCallLogEntry, CallLogActivity.class);
        opens(router::openMyAlbum, MyAlbumActivityCMM.class, 27);
        FamilyVoiceRoomP room = new FamilyVoiceRoomP();
        opensWithData(() -> router.openVoiceRoomBackground(room), VoiceRoomSetBackGroundActivityDialog.class, room, -1);
        opens(router::openDynamicNotify, DynamicNotifyActivityCMM.class);
        // The second argument, 9, becomes the request code for FamilyUpdateActivityCMM.
        opensWithData(() -> router.openFamilyUpdate(family, 9), FamilyUpdateActivityCMM.class, family, 9);
        opens(router::openSayHello, SayHelloActivityCMM.class);
        // openChat chooses by userid: 3 opens ChatActivityCMM with the form; 2 opens
        // SystemChatActivityCMM with "2" as the string; 7, the signed-in user, opens nothing.
        opensWithData(() -> router.openChat(form), ChatActivityCMM.class, form, -1);
        opensWithString(() -> router.openChat(new UserForm(2, "", "")), SystemChatActivityCMM.class, "2", -1);
        opensNothing(() -> router.openChat(new UserForm(7, "", "")));
        opensWithString(() -> router.openFamilyApply("12"), FamilyApplyActivityCMM.class, "12", -1);
        Intent login = opens(router::openLogin, LoginActivity.class);
        // assertEquals on the whole flag word means the login intent must carry exactly NEW_TASK
        // and CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        opens(router::openGoddessSetting, GoddessSettingActivityCMM.class);
        opensWithString(() -> router.openFamilyList("7"), FamilyListPageActivityCMM.class, "7", -1);
        opens(router::openPerfectInformation, PerfectInformationActivityCMM.class);
        // With authentication not blocked, openMyGift starts nothing; the blocked test expects
        // MyGiftAuActivity instead.
        opensNothing(router::openMyGift);
        opensWithData(() -> router.openCreateDynamic(form), CreateDynamicActivityCMM.class, form, -1);
        opensWithString(() -> router.openSpeedDating("fast"), SpeedDatingActivityCMM.class, "fast", -1);
        opens(router::openDeleteAccount, DeleteAccountActivity.class);
        opens(router::openMySetting, MySettingActivityCMM.class);
        opensWithData(() -> router.openJoinCondition(family), FamilyJoinConditionActivityCMM.class, family, -1);
        opens(router::openGuard, GuardActivityCMM.class);
        opensWithString(() -> router.openVoiceRoomFinish("8"), VoiceRoomFinishActivityCmm.class, "8", -1);
        opensWithData(() -> router.openUserDetail(form), UserDetailActivityCMM.class, form, -1);
        opens(router::openPrivacySetting, PrivacySettingActivityCMM.class);
        opensWithString(() -> router.openRelationship("r"), RelationshipActivityCMM.class, "r", -1);
        opensWithData(() -> router.openReport(form), ReportActivityCMM.class, form, 34);
        opens(router::openCallLog, CallLogActivity.class);
        opens(router::openAccountSetting, AccountSettingActivity.class);
        opens(router::openOccupation, OccupationActivityCMM.class, 19);
        opens(router::openCoverVideo, CoverVideoActivityCMM.class);
        opens(router::openCommonWords, CommondWordsActivityCMM.class, 28);
        opens(router::openBindMobile, BindMobileActivityCMM.class);
        VideoForm video = new VideoForm();
        opensWithData(() -> router.openFullScreenPlay(video), FullScreenPlayActivityCMM.class, video, -1);
        opens(router::openP2pVideo, P2pVideoActivityCMM.class);
        // openCreateDynamicMenu targets the same screen as openCreateDynamic but is checked
        // without any stored form.
        opens(router::openCreateDynamicMenu, CreateDynamicActivityCMM.class);
        opensWithString(() -> router.openFamilyBlack("12"), FamilyBlackActivityCMM.class, "12", -1);
        opens(() -> router.openChatById(3), ChatActivityCMM.class);
        // openChatById builds its own UserForm, so only the userid field, 3, is compared.
        assertEquals(3, ((UserForm) ServiceFactory.getUserService().getExtra("intent_form", true)).userid);
        opens(router::openAboutMe, AboutMeActivityCMM.class);
        // openEditInfo starts EditInfoActivityCMM for a result with code 26, while
        // openEditUserInfo opens the same screen with no request code and stores the user.
        opens(router::openEditInfo, EditInfoActivityCMM.class, 26);
        opens(router::openNotificationSetting, NotificationSettingActivityCMM.class);
        opensWithData(() -> router.openChatMenu(user), CMMChatMenuActivity.class, user, -1);
        opens(() -> router.openUserDetailById(3), UserDetailActivityCMM.class);
        assertEquals(3, ((UserForm) ServiceFactory.getUserService().getExtra("intent_form", true)).userid);
        RealPersonAuth auth = new RealPersonAuth();
        opensWithData(() -> router.openLivingCertifResult(auth), LivingCertifResultCmmActivity.class, auth, -1);
        // The literal true is boxed to Boolean.TRUE, so assertSame passes only if the router
        // stored a boxed true from the same cache.
        opensWithData(router::openTeenagers, TeenagersActivityCMM.class, true, -1);
        ShareParam share = new ShareParam();
        opensWithData(() -> router.openShareSelect(share), ShareSelectActivity.class, share, -1);
        opens(router::openTag, TagActivityCMM.class, 18);
        opensWithData(() -> router.openMedal(form), MedalActivity.class, form, -1);
        opens(router::openFeeSetting, FeeSettingActivityCMM.class);
        opensWithString(() -> router.openAnchorEvaluate("4"), AnchorEvaluateActivityCMM.class, "4", -1);
        opensWithData(() -> router.openEditUserInfo(user), EditInfoActivityCMM.class, user, -1);
        opens(router::openLivingCamera, LivingCameraActivityCMM.class, 21);
        // The int 5 must arrive as the string "5" in the "str" extra.
        opensWithString(() -> router.openUserGuard(5), UserGuardActivityCMM.class, "5", -1);
        // An empty anonymous listener is enough, since only its identity is compared after
        // openPicturePreview.
        ShareListener listener = new ShareListener() {
        };
        opensWithData(() -> router.openPicturePreview(listener), PicturePreviewActivityCMM.class, listener, 25);
        opensWithData(() -> router.openVoiceRoomManage(user), VoiceRoomManageActivityDialog.class, user, -1);
        opens(router::openLivingCertif, LivingCertifActivityCMM.class);
        opens(router::openSystemPermission, SystemPermissionManagerActivityCMM.class);
        opensWithData(() -> router.openFamilyManagement(family), FamilyManagementActivityCMM.class, family, -1);
        opens(router::openBlackList, BlackListActivityCMM.class);
        opensWithData(() -> router.openDynamicDetail(form), DynamicDetailActivityCMM.class, form, -1);
        opens(router::openCreateFamily, CreateFamilyActivityCMM.class);
        opens(router::openGeneralSetting, GeneralSettingActivity.class);
        opensWithData(() -> router.openFamilyMembers(family), FamilyMembersActivityCMM.class, family, -1);
        opens(router::openVideoGoddess, VideoGoddessActivityCMM.class);
        // openReportUser uses the same request code, 34, as openReport, but builds its own form.
        opens(() -> router.openReportUser(5), ReportActivityCMM.class, 34);
        UserForm report = (UserForm) ServiceFactory.getUserService().getExtra("intent_form", true);
        assertEquals(5, report.userid);
        // The "from" field marks the form as a user report; the id alone, 5, would not distinguish
        // it.
        assertEquals("report_user", report.from);
        VoiceRoomBaseP rank = new VoiceRoomBaseP();
        opensWithData(() -> router.openVoiceRoomRank(rank), VoiceRoomRankActivityDialog.class, rank, -1);
        TopicSquare topic = new TopicSquare();
        opensWithData(() -> router.openTopicSquareDetail(topic), CmmTopicSquareDetailsActivity.class, topic, -1);
        opens(router::openUserTransition, UserTransitionActivityCMM.class);
    }

    /**
     * Every case here runs with auth_blocked set, and each expects a different screen from the
     * unblocked test, or no screen at all.
     */
    @Test
    public void auVariantsWhereTheDistrictBlocksAuthentication() {
        // The parsed ClientConfigP is stored under "auth_version" and switches the router to its
        // Au screens; endCall takes it away again.
        ServiceFactory.getUserService().putExtra("auth_version", gson.fromJson("{\"auth_blocked\":true}", ClientConfigP.class));
        UserForm form = new UserForm(3, "", "");
        opens(router::openMineDynamic, MineDynamicActivityCMMAu.class);
        opens(router::openPerfectInformation, AuPerfectinfomationBaseActivity.class);
        opens(router::openMyGift, MyGiftAuActivity.class);
        opens(router::openCreateDynamicMenu, CreateDynamicActivityCMMAu.class);
        opensWithData(() -> router.openUserDetail(form), UserDetailActivityCMMAuth.class, form, -1);
        opensWithString(() -> router.openRelationship("r"), AuRelationShipBaseActivity.class, "r", -1);
        opensWithData(() -> router.openChat(form), CytChatAuActivity.class, form, -1);
        // With userid 5, openChat chooses the Au system-chat screen and passes "5", mirroring the
        // unblocked case for userid 2.
        opensWithString(() -> router.openChat(new UserForm(5, "", "")), CytSystemChatAuActivity.class, "5", -1);
        // While blocked, openDynamic and openDynamicDetail start nothing, whereas unblocked both
        // open DynamicDetailActivityCMM.
        opensNothing(() -> router.openDynamic("d1"));
        opensNothing(() -> router.openDynamicDetail(form));
    }

    @Test
    public void busyCallRefusesWhatWouldDisturbIt() {
        AudioRecorderHolder.getInstance().callActive = true;
        // Both permissions are granted first, so each refusal below can only come from the active
        // call, not from a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        opensNothing(router::openBeautySetting);
        opensNothing(() -> router.openSpeedDating("fast"));
        opensNothing(() -> router.openFullScreenPlay(new VideoForm()));
        // joinVoiceRoom is refused as well, with the same permissions in place.
        opensNothing(() -> router.joinVoiceRoom(12, ""));
    }

    @Test
    public void joinVoiceRoomOpensTheRoomOncePermitted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The permissions are already granted, so joinVoiceRoomById can start the room screen
        // without first asking for them.
        opens(() -> router.joinVoiceRoomById(12), MoLiaoVoiceRoomActivity.class);
        // getExtra's result is assigned straight to Family, so the router must have stored a
        // Family whose id is the room id, 12.
        Family family = ServiceFactory.getUserService().getExtra("intent_form", true);
        assertEquals(12, family.getId());
    }

    @Test
    public void openGalnoRioJoinsTheFamilyFirst() throws Exception {
        // openGalnoRioById first sends the join request to the server and only then opens the
        // screen, so the start arrives later, not within this call.
        router.openGalnoRioById(12, "rp1");
        // The await uses peek, which leaves the entry queued, so the opens below can still take
        // and check it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The empty runnable is passed because the navigation already happened; opens is used only
        // for its checks on the queued start.
        opens(() -> {
        }, GalnoRioActivityCMM.class);
        assertEquals(12, ((Family) ServiceFactory.getUserService().getExtra("intent_form", true)).getId());
        // The second argument, "rp1", travels as the "content" field of the join_family request.
        assertEquals("rp1", server.lastRequest("/api/families/join_family").fields.get("content"));
    }

    @Test
    public void openVoiceRoomPrepareOpensTheNewRoomScreen() throws Exception {
        // openVoiceRoomPrepare also completes asynchronously, so the start is awaited before being
        // checked.
        router.openVoiceRoomPrepare("5");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        opens(() -> {
        }, CreateVoiveRoomActivityCMM.class);
        // The string id "5" must come back inside a VoiceRoomPrepare stored under "intent_form".
        assertEquals("5", ((VoiceRoomPrepare) ServiceFactory.getUserService().getExtra("intent_form", true)).getId());
    }
}
