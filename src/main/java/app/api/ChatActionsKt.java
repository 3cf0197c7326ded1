/*
 * Static helpers named after room panels, texts, forms, family, group chat and voice room screens,
 * each taking a RoomView first. None reads its arguments or touches any state, so they can be
 * called in any order, any number of times, and even with null arguments, without any effect or
 * exception.
 */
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
 * Every function here is static and takes a RoomView as its first argument. Each body is empty,
 * so every call returns without doing anything.
 */
public final class ChatActionsKt {
    /**
     * Nothing is loaded, so a caller waiting for more panel content gets no follow-up from here.
     */
    public static void loadMorePanel(RoomView roomView) {
    }

    public static void showUserCardText(RoomView roomView, String text) {
    }

    public static void clearFamilyVoiceRoomPanel(RoomView roomView, FamilyVoiceRoomP familyVoiceRoomP) {
    }

    public static void showFamilySharePanel(RoomView roomView, Family family) {
    }

    public static void showUserFormPanel(RoomView roomView, UserForm user) {
    }

    public static void showLikeGroupChat(RoomView roomView, GroupChat groupChat) {
    }

    /**
     * The index is neither range-checked nor stored, so negative or large values pass silently.
     */
    public static void showAuthIndex(RoomView roomView, int index) {
    }

    public static void hideIdCardPanel(RoomView roomView) {
    }

    public static void showUpdatePanel(RoomView roomView) {
    }

    public static void showUserCardPanel(RoomView roomView) {
    }

    public static void showUpdateText(RoomView roomView, String text) {
    }

    public static void showFollowIndexText(RoomView roomView, int index, String text) {
    }

    public static void showBaseText(RoomView roomView, String text) {
    }

    public static void showFamilyProducts(RoomView roomView, Family family) {
    }

    public static void showMedalIndex(RoomView roomView, int index) {
    }

    public static void showTopicSquareItem(RoomView roomView, TopicSquare topicSquareItem) {
    }

    public static void showFamilyInvitePanel(RoomView roomView) {
    }

    public static void showTopicSquarePanel(RoomView roomView) {
    }

    public static void showGroupChatInfo(RoomView roomView, GroupChat groupChat) {
    }

    public static void refreshRoomPanel(RoomView roomView) {
    }

    public static void showShareListener(RoomView roomView, ShareListener shareListener) {
    }

    public static void setMicIndexVoice(RoomView roomView, VoiceRoomBaseP voiceRoom) {
    }

    public static void showUserFormAlt(RoomView roomView, UserForm user) {
    }

    public static void showUserUpdatePanel(RoomView roomView) {
    }

    /**
     * No URL is opened or parsed; a null or malformed string is simply ignored.
     */
    public static void openUrl(RoomView roomView, String url) {
    }

    public static void showRealPersonAuthPanel(RoomView roomView, RealPersonAuth auth) {
    }

    public static void showLiveRoomPanel(RoomView roomView) {
    }

    public static void showFamilyWithIndex(RoomView roomView, Family family, int index) {
    }

    public static void showUserFormPanelAlt(RoomView roomView) {
    }

    public static void showRealPersonForm(RoomView roomView, UserForm userForm) {
    }

    public static void showTipIndex(RoomView roomView, int index) {
    }

    public static void showNamePanel(RoomView roomView) {
    }

    public static void showNoticeDialog(RoomView roomView) {
    }

    public static void removeItemPanel(RoomView roomView) {
    }

    public static void closeUserForm(RoomView roomView, UserForm userForm) {
    }

    public static void showFamilyText(RoomView roomView, String text) {
    }

    public static void showNetworkErrorPanel(RoomView roomView) {
    }

    public static void showThrowBallPanel(RoomView roomView, ThrowBallDialogInfo throwBallDialogInfo) {
    }

    public static void showGeneralText(RoomView roomView, String text) {
    }

    /**
     * Nothing is bound, so the Form keeps whatever state it had before the call.
     */
    public static void bindForm(RoomView roomView, Form dialog) {
    }

    public static void showMenuText(RoomView roomView, String localContent) {
    }

    public static void showRoomText(RoomView roomView, String text) {
    }

    public static void showGuardRemovalPanel(RoomView roomView) {
    }

    public static void showFamilyVoiceRoomParam(RoomView roomView, ShareParam shareParam) {
    }

    public static void showVideoFormPanel(RoomView roomView, VideoForm video) {
    }

    public static void showUserListPage(RoomView roomView) {
    }

    /**
     * The language index is not stored or validated, so the current language stays as it was.
     */
    public static void setLanguageIndex(RoomView roomView, int languageIndex) {
    }

    public static void showGroupChatText(RoomView roomView, String text) {
    }

    public static void showGeneralPanel(RoomView roomView) {
    }

    public static void showDefaultPanel(RoomView roomView) {
    }

    public static void showOnlinePanel(RoomView roomView) {
    }

    public static void showGuardPanel(RoomView roomView) {
    }

    public static void showBaseFormPanel(RoomView roomView, UserForm user) {
    }

    public static void showAirDropText(RoomView roomView, String text) {
    }

    public static void resumeRoomPanel(RoomView roomView) {
    }

    public static void showLoveStoryPanel(RoomView roomView) {
    }

    public static void showRoomTextAlt(RoomView roomView, String text) {
    }

    public static void showCommentsPanel(RoomView roomView) {
    }

    public static void showGiftPanel(RoomView roomView) {
    }

    public static void clearRoomPanel(RoomView roomView) {
    }

    public static void refreshUserListPanel(RoomView roomView) {
    }

    public static void showFamilyName(RoomView roomView, String text) {
    }

    public static void showIndexText(RoomView roomView, int index, String text) {
    }

    public static void saveMedalsPanel(RoomView roomView) {
    }

    public static void showUserFormBody(RoomView roomView, UserForm user) {
    }

    public static void showRingPanel(RoomView roomView) {
    }

    public static void showFollowTipText(RoomView roomView, String text) {
    }

    public static void showInteractionAction(RoomView roomView, InterAction interAction) {
    }

    public static void showRoomWelcomeUser(RoomView roomView, User user) {
    }

    public static void updateInteractionAction(RoomView roomView, InterAction interAction) {
    }

    public static void showFamilyDetailAlt(RoomView roomView, Family it) {
    }

    public static void showSignInPanel(RoomView roomView) {
    }

    public static void showFamilyDetail(RoomView roomView, Family family) {
    }

    public static void showUserTip(RoomView roomView, User user) {
    }

    /**
     * Both the option data and bizType are ignored; no branch depends on bizType.
     */
    public static void showUserOption(RoomView roomView, UserOptionP userOptionP, String bizType) {
    }

    public static void loadRoomInfo(RoomView roomView) {
    }

    public static void hideMenuPanel(RoomView roomView) {
    }

    public static void showVideoPanel(RoomView roomView) {
    }

    public static void hideAirDropPanel(RoomView roomView) {
    }

    public static void showCommentPanel(RoomView roomView) {
    }

    public static void loadUserList(RoomView roomView) {
    }

    public static void showInteractionDialog(RoomView roomView) {
    }

    public static void showRoomMessage(RoomView roomView) {
    }

    public static void showRoomWelcomePanel(RoomView roomView) {
    }

    /**
     * The LiveRoomP argument is unused, so passing null here is as harmless as passing real room
     * data.
     */
    public static void showVoiceRoomPanel(RoomView roomView, LiveRoomP liveRoomP) {
    }

    public static void showFamilyPanel(RoomView roomView, Family family) {
    }

    public static void showCountIndex(RoomView roomView, int countIndex) {
    }

    public static void showGiftListPanel(RoomView roomView) {
    }

    public static void showUserListPanel(RoomView roomView) {
    }

    public static void showTopicShareParam(RoomView roomView, ShareParam shareParam) {
    }
}
