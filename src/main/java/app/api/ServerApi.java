/*
 * Declares a broad set of operations yielding typed models for users and login, dynamics with
 * comments and likes, albums, medals, guards, gifts, air drops, sign-in, rings, topic squares,
 * identity checks and plugin updates. Nearly every method returns void and passes its result to a
 * RequestDataCallback typed with that model. getAlbumList and getCurrentUser instead return a
 * value directly, and loadCometUrl is the one method that takes its callback before another
 * parameter. Many members share an identical signature and differ only in name, so the compiler
 * cannot catch a call to the wrong one.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TopicSquareDetailP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.ApiResult;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.FeedsListP;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TopicSquareP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

public interface ServerApi {

    /**
     * loadGuardList also yields a GuardListP but keys it by an int type rather than a String
     * userId.
     */
    void updateGuardList(String userId, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback);

    void loadUserWithFlag(boolean flag, RequestDataCallback<User> requestDataCallback);

    /**
     * submitUserList, saveUserList, refreshUserList, updateUserListPage and pageUserList share the
     * exact UserListP, UserListP-callback signature; loadUserListByPage differs only by a leading
     * int page.
     */
    void submitUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    /**
     * Returns an AlbumListP directly for a userId, whereas loadAlbums takes the same userId and
     * delivers the AlbumListP through a callback.
     */
    AlbumListP getAlbumList(String userId);

    /**
     * refreshDynamicList has the identical DynamicListP, String type, callback signature.
     */
    void loadDynamicPage(DynamicListP dynamicListP, String type, RequestDataCallback<DynamicListP> requestDataCallback);

    void loadSignInList(RequestDataCallback<SignInListP> requestDataCallback);

    /**
     * loadGeneralResultList has the same callback-only signature.
     */
    void loadGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * sendGeneralAction, sendGeneralResult, sendGeneralByString and sendGeneralWithString share
     * this one-String, GeneralResultP-callback signature.
     */
    void postGeneralAction(String id, RequestDataCallback<GeneralResultP> requestDataCallback);

    void uploadIdCard(RequestDataCallback<UploadIdCard> requestDataCallback);

    /**
     * Five Strings in a row (dynamicId, content, replyId, userId, type); swapped arguments still
     * compile, so keep this order.
     */
    void postDynamicComment(String dynamicId, String content, String replyId, String userId, String type, RequestDataCallback<DynamicComment> requestDataCallback);

    void requestRing(String userId, int type, String content, RequestDataCallback<Ring> requestDataCallback);

    void refreshDynamicList(DynamicListP dynamicListP, String type, RequestDataCallback<DynamicListP> requestDataCallback);

    /**
     * Returns a User directly; loadCurrentUser, loadUserAlt and loadUserWithFlag deliver a User
     * through a callback instead.
     */
    User getCurrentUser();

    void loadAlbums(String userId, RequestDataCallback<AlbumListP> requestDataCallback);

    void loadMedals(String userId, String medalId, RequestDataCallback<Medals> requestDataCallback);

    /**
     * deleteBaseItem, submitBaseAction, cancelBaseAction, deleteBaseRequest and sendBaseByString
     * share this one-String, BaseProtocol-callback signature.
     */
    void sendBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendBaseRequestWithExtra(String id, String extra, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadAirDropList(String id, String type, String page, RequestDataCallback<AirDropListP> requestDataCallback);

    void deleteBaseItem(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void submitBaseAction(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void cancelBaseAction(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadGiftList(String userId, String type, RequestDataCallback<GiftListP> requestDataCallback);

    void submitDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    void sendGeneralAction(String id, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Parameter order is int type, then five Strings, then int visibility. loadDynamicByParams
     * takes the same five Strings first, puts type last and has no visibility, so arguments copied
     * between the two need reordering.
     */
    void publishDynamic(int type, String content, String images, String video, String location, String topicId, int visibility, RequestDataCallback<Dynamic> requestDataCallback);

    /**
     * saveMedalsList has the same String, MedalsListP, callback signature.
     */
    void updateMedalsList(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback);

    void saveUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadUserOption(String userId, RequestDataCallback<UserOptionP> requestDataCallback);

    void loadAbilities(int type, String userId, RequestDataCallback<AbilitiesP> requestDataCallback);

    void deleteBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes four Strings ending in type. fetchUserByThreeStrings, fetchUserByFour and
     * fetchUserByTriple each take three Strings and share one signature, despite the name
     * fetchUserByFour.
     */
    void fetchUserByCredentials(String account, String password, String code, String type, RequestDataCallback<User> requestDataCallback);

    void loadDynamicDetail(String dynamicId, String type, RequestDataCallback<Dynamic> requestDataCallback);

    /**
     * saveFastWordList takes the same FastWordListP but no type String.
     */
    void refreshFastWordList(FastWordListP fastWordListP, String type, RequestDataCallback<FastWordListP> requestDataCallback);

    void loadDynamicByParams(String content, String images, String video, String location, String topicId, int type, RequestDataCallback<Dynamic> requestDataCallback);

    void loadBaseConfig(RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadDynamicByIndex(int index, RequestDataCallback<Dynamic> requestDataCallback);

    /**
     * The callback comes first here, unlike every other callback-taking method in this interface,
     * and an int type follows it.
     */
    void loadCometUrl(RequestDataCallback<CometUrl> requestDataCallback, int type);

    /**
     * likeByStrings has the identical String, String, Like-callback signature.
     */
    void likeItem(String id, String type, RequestDataCallback<Like> requestDataCallback);

    void uploadIdCardWithImages(String name, String idNumber, String frontImage, String backImage, RequestDataCallback<UploadIdCard> requestDataCallback);

    /**
     * sendGeneralByIndex has the same int, GeneralResultP-callback signature; requestBaseByIndex,
     * sendBaseByIndex and sendBaseByInt are the BaseProtocol counterparts and share one shape.
     */
    void requestGeneralByIndex(int index, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadAirDropActivities(String id, String type, RequestDataCallback<AirDropActivities> requestDataCallback);

    void loadUserAlt(RequestDataCallback<User> requestDataCallback);

    void loadGeneralResultList(RequestDataCallback<GeneralResultP> requestDataCallback);

    void fetchUserByIds(String userId, String otherId, RequestDataCallback<User> requestDataCallback);

    /**
     * Requires a HashMap, while submitGeneralWithMap, fetchUserWithMap and sendBaseWithMap accept
     * any Map; a plain Map must be copied into a HashMap before calling this one.
     */
    void loadRingByMap(HashMap<String, String> params, RequestDataCallback<Ring> requestDataCallback);

    void saveFastWordList(FastWordListP fastWordListP, RequestDataCallback<FastWordListP> requestDataCallback);

    void saveDynamicList(String userId, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    void saveMedalsList(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback);

    void loadDynamicConfiguration(RequestDataCallback<DynamicConfiguration> requestDataCallback);

    void fetchUserByThreeStrings(String account, String password, String code, RequestDataCallback<User> requestDataCallback);

    void submitGeneralWithMap(Map<String, String> params, RequestDataCallback<GeneralResultP> requestDataCallback);

    void fetchUserWithMap(Map<String, String> params, RequestDataCallback<User> requestDataCallback);

    /**
     * Puts the int id and the int type on either side of a String userId, so swapping id and type
     * gives no compile error.
     */
    void loadGuardRemove(int id, String userId, int type, RequestDataCallback<GuardRemove> requestDataCallback);

    void sendBaseWithThreeStrings(String id, String type, String content, RequestDataCallback<BaseProtocol> requestDataCallback);

    void fetchUserByName(String name, RequestDataCallback<User> requestDataCallback);

    void loadDynamicByName(String id, RequestDataCallback<Dynamic> requestDataCallback);

    /**
     * Takes an int id plus a FeedsListP and yields a TopicSquareDetailP, which is a different type
     * from the list passed in.
     */
    void loadTopicSquareDetail(int id, FeedsListP feedsListP, RequestDataCallback<TopicSquareDetailP> requestDataCallback);

    void loadTopicSquare(String type, RequestDataCallback<TopicSquareP> requestDataCallback);

    void loadSignIn(RequestDataCallback<SignIn> requestDataCallback);

    void fetchSmsToken(String mobile, String type, String code, RequestDataCallback<SmsToken> requestDataCallback);

    void refreshUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadGuardList(int type, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback);

    void sendGeneralResult(String id, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loginThirdParty(ThirdLogin thirdLogin, RequestDataCallback<User> requestDataCallback);

    /**
     * Same as sendBaseWithThreeStrings except that the last value is an int count.
     */
    void sendBaseWithInt(String id, String type, int count, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadUserListByPage(int page, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void fetchUserByFour(String account, String password, String code, RequestDataCallback<User> requestDataCallback);

    void loadOnlineMatching(RequestDataCallback<OnlineMatching> requestDataCallback);

    void submitGeneralThree(String id, String type, String content, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadDynamicByInts(int id, int type, RequestDataCallback<Dynamic> requestDataCallback);

    void fetchUserByUid(String uid, RequestDataCallback<User> requestDataCallback);

    void sendBaseByInt(int id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadDynamicComments(String dynamicId, RequestDataCallback<DynamicComment> requestDataCallback);

    void sendBaseWithMap(Map<String, String> params, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendGeneralByString(String id, RequestDataCallback<GeneralResultP> requestDataCallback);

    void requestBaseByIndex(int index, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadAirDrop(String id, RequestDataCallback<AirDrop> requestDataCallback);

    void sendGeneralByIndex(int index, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Takes the whole User model plus a type String and yields a User.
     */
    void updateUser(User user, String type, RequestDataCallback<User> requestDataCallback);

    void fetchUserByTriple(String account, String password, String code, RequestDataCallback<User> requestDataCallback);

    void sendBaseByString(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadFishes(int page, String type, RequestDataCallback<FishesP> requestDataCallback);

    void sendBaseByIndex(int index, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Four Strings in a row (name, idNumber, image, type); uploadIdCardWithImages also starts with
     * name and idNumber but then takes two image Strings.
     */
    void verifyRealPerson(String name, String idNumber, String image, String type, RequestDataCallback<RealPersonAuth> requestDataCallback);

    void loadPluginUpdate(String version, RequestDataCallback<PluginUpdateP> requestDataCallback);

    void loadCurrentUser(RequestDataCallback<User> requestDataCallback);

    void loadApiResult(String url, RequestDataCallback<ApiResult> requestDataCallback);

    void updateUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void sendGeneralWithString(String id, RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * requestRing takes the same String userId and int type plus a content String, and
     * loadRingByMap takes its values as a HashMap instead.
     */
    void loadRingByIndex(String userId, int type, RequestDataCallback<Ring> requestDataCallback);

    void loadGreetCheck(String userId, RequestDataCallback<GreetCheck> requestDataCallback);

    void likeByStrings(String id, String type, RequestDataCallback<Like> requestDataCallback);

    void sendBaseByTwoInts(int id, int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void pageUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

}
