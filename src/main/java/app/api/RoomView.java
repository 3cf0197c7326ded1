/*
 * Declares the display operations of a room screen: show and hide pairs for panels, dialogs and
 * tips, refresh, pause, resume and stop calls for the room, and setters for levels, mic index and
 * a share listener. Every member returns void and none takes a RequestDataCallback, so data flows
 * into the view only through arguments. Six members take a UserForm, each under a different verb.
 */
package app.api;

import app.share.ShareListener;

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

public interface RoomView {

    void showGiftPanel();

    void showGroupChat(GroupChat groupChat);

    void showMessage(String message);

    void hideKeyboard();

    void openForm(Form form);

    void showLoading();

    void refreshRoom();

    void closeDialog();

    void showBanner(String text);

    void showNotice(String text);

    void showInteraction(InterAction interAction);

    void showThrowBallDialog(ThrowBallDialogInfo throwBallDialogInfo);

    void dismissThrowBall();

    void showCommentInput();

    void showUserCard();

    void showFamilyCard();

    void updateGroupChat(GroupChat groupChat);

    void showLoveStory(String text);

    void resetState();

    void showBaseMessage(String message);

    /**
     * Paired with hideAirDrop; matching show and hide pairs also exist for user options, menu,
     * sign-in, general, update, family rank, topic square and live room.
     */
    void showAirDrop(String text);

    void hideAirDrop();

    void showUserOptions(UserOptionP userOptionP, String text);

    void hideUserOptions();

    void showGiftList();

    void showFamily(Family family);

    void showFamilyVoiceRoom(FamilyVoiceRoomP familyVoiceRoomP);

    void clearFamilyVoiceRoom();

    /**
     * Same int type, String text shape as showGuardNotice.
     */
    void showMedalNotice(int type, String text);

    void updateFamilyMember(Family family, int position);

    void showProfile();

    /**
     * submitUserForm, validateUserForm, prefillUserForm, saveUserForm, showUserForm and
     * bindUserForm each take only a UserForm, so the method name alone decides which step runs.
     */
    void submitUserForm(UserForm userForm);

    void showFamilyInvite(Family family);

    void showDynamicTip(String text);

    /**
     * pauseRoom, resumeRoom, stopRoom and refreshRoom take no arguments, so they can act only on
     * state the view already holds.
     */
    void pauseRoom();

    void resumeRoom();

    void showPrompt(String text);

    void stopRoom();

    void showLike();

    void validateUserForm(UserForm userForm);

    void showIdCardPrompt(String text);

    void showMenu();

    void hideMenu();

    void selectFamily(Family family);

    void showUserList();

    void showFollowTip(String text);

    void prefillUserForm(UserForm userForm);

    void showRing();

    void showRoomTitle(String title);

    /**
     * setRoomLevel, setFeedLevel and setRankLevel each take a bare int, and the signature sets no
     * range on it.
     */
    void setRoomLevel(int level);

    void saveUserForm(UserForm userForm);

    void showShare();

    void shareContent(ShareParam shareParam);

    void showGuard();

    void showGuardRemoval();

    void showName();

    void clearMessages();

    void showVideoForm(VideoForm videoForm);

    void showTopicDetail();

    void showSignIn();

    void hideSignIn();

    void refreshUserList();

    void showFeedback(String text);

    void setFeedLevel(int level);

    void showGuardNotice(int type, String text);

    void hideFeed();

    void showGeneral();

    void hideGeneral();

    void showTip(String text);

    void showUserInfo(User user);

    void showCount(int count);

    void showRealPersonAuth(RealPersonAuth realPersonAuth);

    void showProducts();

    void showComments(String text);

    void showShareParam(ShareParam shareParam);

    void showNetworkError();

    void showEmpty();

    void showLiveRoom(LiveRoomP liveRoomP);

    void showUserForm(UserForm userForm);

    void hideLiveRoom();

    void showRoomNotice(String text);

    void showUserOnMic(User user);

    void applyInteraction(InterAction interAction);

    void showUserUpdate();

    void setMicIndex(int index);

    void showUserCardLight(User user);

    void showFollowOk();

    void showAuth();

    void showFamilyDetail(Family family);

    void showUpdate();

    void bindUserForm(UserForm userForm);

    void hideUpdate();

    void showRoomWelcome();

    void showFamilyRank(Family family);

    void hideFamilyRank();

    void setRankLevel(int level);

    void showVoiceRoom(VoiceRoomBaseP voiceRoomBaseP);

    void showTopicSquare(TopicSquare topicSquare);

    void hideTopicSquare();

    void setShareListener(ShareListener listener);

}
