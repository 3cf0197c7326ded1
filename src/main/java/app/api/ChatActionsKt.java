package app.api;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;

import app.share.ShareListener;

/**
 * Every function here is static and takes a RoomView as its first argument, named $this$ plus the
 * function name. Each body is empty, so every call returns without doing anything.
 */
public final class ChatActionsKt {
    public static void loadMorePanel(RoomView $this$loadMorePanel) {
    }

    public static void showUserCardText(RoomView $this$showUserCardText, String text) {
    }

    public static void clearFamilyVoiceRoomPanel(RoomView $this$clearFamilyVoiceRoomPanel, FamilyVoiceRoomP familyVoiceRoomP) {
    }

    public static void showFamilySharePanel(RoomView $this$showFamilySharePanel, Family family) {
    }

    public static void showUserFormPanel(RoomView $this$showUserFormPanel, UserForm user) {
    }

    public static void showLikeGroupChat(RoomView $this$showLikeGroupChat, GroupChat groupChat) {
    }

    public static void showAuthIndex(RoomView $this$showAuthIndex, int index) {
    }

    public static void hideIdCardPanel(RoomView $this$hideIdCardPanel) {
    }

    public static void showUpdatePanel(RoomView $this$showUpdatePanel) {
    }

    public static void showUserCardPanel(RoomView $this$showUserCardPanel) {
    }

    public static void showUpdateText(RoomView $this$showUpdateText, String text) {
    }

    public static void showFollowIndexText(RoomView $this$showFollowIndexText, int index, String text) {
    }

    public static void showBaseText(RoomView $this$showBaseText, String text) {
    }

    public static void showFamilyProducts(RoomView $this$showFamilyProducts, Family family) {
    }

    public static void showMedalIndex(RoomView $this$showMedalIndex, int index) {
    }

    public static void showTopicSquareItem(RoomView $this$showTopicSquareItem, TopicSquare topicSquareItem) {
    }

    public static void showFamilyInvitePanel(RoomView $this$showFamilyInvitePanel) {
    }

    public static void showTopicSquarePanel(RoomView $this$showTopicSquarePanel) {
    }

    public static void showGroupChatInfo(RoomView $this$showGroupChatInfo, GroupChat groupChat) {
    }

    public static void refreshRoomPanel(RoomView $this$refreshRoomPanel) {
    }

    public static void showShareListener(RoomView $this$showShareListener, ShareListener shareListener) {
    }

    public static void setMicIndexVoice(RoomView $this$setMicIndexVoice, VoiceRoomBaseP voiceRoom) {
    }

    /**
     * The parameter is named for showUserFormPanel, but this method is showUserFormAlt.
     */
    public static void showUserFormAlt(RoomView $this$showUserFormPanel, UserForm user) {
    }

    public static void showUserUpdatePanel(RoomView $this$showUserUpdatePanel) {
    }

    public static void openUrl(RoomView $this$openUrl, String url) {
    }

    public static void showRealPersonAuthPanel(RoomView $this$showRealPersonAuthPanel, RealPersonAuth auth) {
    }

    public static void showLiveRoomPanel(RoomView $this$showLiveRoomPanel) {
    }

    public static void showFamilyWithIndex(RoomView $this$showFamilyWithIndex, Family family, int index) {
    }

    public static void showUserFormPanelAlt(RoomView $this$showUserFormPanelAlt) {
    }

    public static void showRealPersonForm(RoomView $this$showRealPersonForm, UserForm userForm) {
    }

    public static void showTipIndex(RoomView $this$showTipIndex, int index) {
    }

    public static void showNamePanel(RoomView $this$showNamePanel) {
    }

    public static void showNoticeDialog(RoomView $this$showNoticeDialog) {
    }

    public static void removeItemPanel(RoomView $this$removeItemPanel) {
    }

    public static void closeUserForm(RoomView $this$closeUserForm, UserForm userForm) {
    }

    public static void showFamilyText(RoomView $this$showFamilyText, String text) {
    }

    public static void showNetworkErrorPanel(RoomView $this$showNetworkErrorPanel) {
    }

    public static void showThrowBallPanel(RoomView $this$showThrowBallPanel, ThrowBallDialogInfo throwBallDialogInfo) {
    }

    public static void showGeneralText(RoomView $this$showGeneralText, String text) {
    }

    public static void bindForm(RoomView $this$bindForm, Form dialog) {
    }

    public static void showMenuText(RoomView $this$showMenuText, String localContent) {
    }

    public static void showRoomText(RoomView $this$showRoomText, String text) {
    }

    public static void showGuardRemovalPanel(RoomView $this$showGuardRemovalPanel) {
    }

    public static void showFamilyVoiceRoomParam(RoomView $this$showFamilyVoiceRoomParam, ShareParam shareParam) {
    }

    public static void showVideoFormPanel(RoomView $this$showVideoFormPanel, VideoForm video) {
    }

    public static void showUserListPage(RoomView $this$showUserListPage) {
    }

    public static void setLanguageIndex(RoomView $this$setLanguageIndex, int languageIndex) {
    }

    public static void showGroupChatText(RoomView $this$showGroupChatText, String text) {
    }

    public static void showGeneralPanel(RoomView $this$showGeneralPanel) {
    }

    public static void showDefaultPanel(RoomView $this$showDefaultPanel) {
    }

    public static void showOnlinePanel(RoomView $this$showOnlinePanel) {
    }

    public static void showGuardPanel(RoomView $this$showGuardPanel) {
    }

    public static void showBaseFormPanel(RoomView $this$showBaseFormPanel, UserForm user) {
    }

    public static void showAirDropText(RoomView $this$showAirDropText, String text) {
    }

    public static void resumeRoomPanel(RoomView $this$resumeRoomPanel) {
    }

    public static void showLoveStoryPanel(RoomView $this$showLoveStoryPanel) {
    }

    /**
     * The parameter is named for showRoomText, though this method is showRoomTextAlt.
     */
    public static void showRoomTextAlt(RoomView $this$showRoomText, String text) {
    }

    public static void showCommentsPanel(RoomView $this$showCommentsPanel) {
    }

    public static void showGiftPanel(RoomView $this$showGiftPanel) {
    }

    public static void clearRoomPanel(RoomView $this$clearRoomPanel) {
    }

    public static void refreshUserListPanel(RoomView $this$refreshUserListPanel) {
    }

    public static void showFamilyName(RoomView $this$showFamilyName, String text) {
    }

    public static void showIndexText(RoomView $this$showIndexText, int index, String text) {
    }

    public static void saveMedalsPanel(RoomView $this$saveMedalsPanel) {
    }

    /**
     * The parameter is named for showUserFormPanel, but this method is showUserFormBody.
     */
    public static void showUserFormBody(RoomView $this$showUserFormPanel, UserForm user) {
    }

    public static void showRingPanel(RoomView $this$showRingPanel) {
    }

    public static void showFollowTipText(RoomView $this$showFollowTipText, String text) {
    }

    public static void showInteractionAction(RoomView $this$showInteractionAction, InterAction interAction) {
    }

    public static void showRoomWelcomeUser(RoomView $this$showRoomWelcomeUser, User user) {
    }

    public static void updateInteractionAction(RoomView $this$updateInteractionAction, InterAction interAction) {
    }

    /**
     * The parameter is named for showFamilyDetail, though this method is showFamilyDetailAlt.
     */
    public static void showFamilyDetailAlt(RoomView $this$showFamilyDetail, Family it) {
    }

    public static void showSignInPanel(RoomView $this$showSignInPanel) {
    }

    public static void showFamilyDetail(RoomView $this$showFamilyDetail, Family family) {
    }

    public static void showUserTip(RoomView $this$showUserTip, User user) {
    }

    public static void showUserOption(RoomView $this$showUserOption, UserOptionP userOptionP, String bizType) {
    }

    public static void loadRoomInfo(RoomView $this$loadRoomInfo) {
    }

    public static void hideMenuPanel(RoomView $this$hideMenuPanel) {
    }

    public static void showVideoPanel(RoomView $this$showVideoPanel) {
    }

    public static void hideAirDropPanel(RoomView $this$hideAirDropPanel) {
    }

    public static void showCommentPanel(RoomView $this$showCommentPanel) {
    }

    public static void loadUserList(RoomView $this$loadUserList) {
    }

    public static void showInteractionDialog(RoomView $this$showInteractionDialog) {
    }

    public static void showRoomMessage(RoomView $this$showRoomMessage) {
    }

    public static void showRoomWelcomePanel(RoomView $this$showRoomWelcomePanel) {
    }

    public static void showVoiceRoomPanel(RoomView $this$showVoiceRoomPanel, LiveRoomP liveRoomP) {
    }

    public static void showFamilyPanel(RoomView $this$showFamilyPanel, Family family) {
    }

    public static void showCountIndex(RoomView $this$showCountIndex, int countIndex) {
    }

    public static void showGiftListPanel(RoomView $this$showGiftListPanel) {
    }

    public static void showUserListPanel(RoomView $this$showUserListPanel) {
    }

    public static void showTopicShareParam(RoomView $this$showTopicShareParam, ShareParam shareParam) {
    }
}
