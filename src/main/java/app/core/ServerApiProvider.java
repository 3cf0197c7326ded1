/*
 * Maps the app's user, feed, album, medal, guard, sign-in, ring and verification operations onto
 * server paths under /api, one method per path. Most methods give the inherited post the path, the
 * reply class, the caller's callback and alternating field name/value pairs, so results arrive
 * through the callback. Paged lists take the last list received and let nextPage derive the next
 * page. getAlbumList instead calls HTTPCaller and returns its result, and getCurrentUser only
 * reads RuntimeData. The only state is the lazily created singleton.
 */
package app.core;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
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

import app.api.ServerApi;

/**
 * The server's user, feed, album, medal and guard requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class ServerApiProvider extends ServiceProvider implements ServerApi {

    /**
     * Lazily built shared instance; null until the first getInstance call, then reused.
     */
    private static ServerApiProvider instance;

    /**
     * synchronized so concurrent first callers cannot create two providers. Callers see the
     * provider only as ServerApi.
     */
    public static synchronized ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApiProvider();
        }
        return instance;
    }

    /**
     * The guard list page is derived by nextPage from guardListP, the page last received, and sent
     * alongside the user id.
     */
    @Override
    public void updateGuardList(String userId, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback) {
        post("/api/update_guard_list", GuardListP.class, requestDataCallback, "user_id", userId, "page", nextPage(guardListP));
    }

    /**
     * The boolean goes out as the value of the flag field, and the reply is parsed into a User.
     */
    @Override
    public void loadUserWithFlag(boolean flag, RequestDataCallback<User> requestDataCallback) {
        post("/api/load_user_with_flag", User.class, requestDataCallback, "flag", flag);
    }

    /**
     * Only a page field is sent, computed from userListP. Passing back the previous result
     * advances the list.
     */
    @Override
    public void submitUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/submit_user_list", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }

    /**
     * Bypasses post: builds the full address with RuntimeData.getURL and packs user_id with pairs.
     * It returns the AlbumListP from HTTPCaller as the method's value, with no callback.
     */
    @Override
    public AlbumListP getAlbumList(String userId) {
        return HTTPCaller.Instance().post(AlbumListP.class, RuntimeData.getInstance().getURL("/api/get_album_list"), pairs("user_id", userId));
    }

    /**
     * Shares its arguments with refreshDynamicList but hits a different path. Both send the page
     * derived from dynamicListP plus the type string.
     */
    @Override
    public void loadDynamicPage(DynamicListP dynamicListP, String type, RequestDataCallback<DynamicListP> requestDataCallback) {
        post("/api/load_dynamic_page", DynamicListP.class, requestDataCallback, "page", nextPage(dynamicListP), "type", type);
    }

    @Override
    public void loadSignInList(RequestDataCallback<SignInListP> requestDataCallback) {
        post("/api/load_sign_in_list", SignInListP.class, requestDataCallback);
    }

    /**
     * Takes no arguments, so the request carries only its path. loadGeneralResultList below has
     * the same shape on another path.
     */
    @Override
    public void loadGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/load_general_result", GeneralResultP.class, requestDataCallback);
    }

    /**
     * One of several id-only requests that parse into GeneralResultP (see also sendGeneralAction,
     * sendGeneralResult, sendGeneralByString and sendGeneralWithString). They differ only in path,
     * so choose by endpoint.
     */
    @Override
    public void postGeneralAction(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/post_general_action", GeneralResultP.class, requestDataCallback, "id", id);
    }

    /**
     * Sends no fields at all; uploadIdCardWithImages is the variant that carries the name, id
     * number and image values.
     */
    @Override
    public void uploadIdCard(RequestDataCallback<UploadIdCard> requestDataCallback) {
        post("/api/upload_id_card", UploadIdCard.class, requestDataCallback);
    }

    /**
     * The feed item, comment text, reply target, user and type each go as their own snake_case
     * field.
     */
    @Override
    public void postDynamicComment(String dynamicId, String content, String replyId, String userId, String type, RequestDataCallback<DynamicComment> requestDataCallback) {
        post("/api/post_dynamic_comment", DynamicComment.class, requestDataCallback, "dynamic_id", dynamicId, "content", content, "reply_id", replyId, "user_id", userId, "type", type);
    }

    /**
     * type is an int and content a string. loadRingByIndex sends the same user_id and type but no
     * content.
     */
    @Override
    public void requestRing(String userId, int type, String content, RequestDataCallback<Ring> requestDataCallback) {
        post("/api/request_ring", Ring.class, requestDataCallback, "user_id", userId, "type", type, "content", content);
    }

    @Override
    public void refreshDynamicList(DynamicListP dynamicListP, String type, RequestDataCallback<DynamicListP> requestDataCallback) {
        post("/api/refresh_dynamic_list", DynamicListP.class, requestDataCallback, "page", nextPage(dynamicListP), "type", type);
    }

    /**
     * Makes no request: it returns the User that RuntimeData holds at the moment of the call.
     */
    @Override
    public User getCurrentUser() {
        return RuntimeData.getInstance().getUser();
    }

    /**
     * Asynchronous counterpart of getAlbumList on its own path; the album list arrives through the
     * callback instead of as a return value.
     */
    @Override
    public void loadAlbums(String userId, RequestDataCallback<AlbumListP> requestDataCallback) {
        post("/api/load_albums", AlbumListP.class, requestDataCallback, "user_id", userId);
    }

    /**
     * Sends both the user and the medal id, and the reply is a single Medals object rather than a
     * paged list.
     */
    @Override
    public void loadMedals(String userId, String medalId, RequestDataCallback<Medals> requestDataCallback) {
        post("/api/load_medals", Medals.class, requestDataCallback, "user_id", userId, "medal_id", medalId);
    }

    @Override
    public void sendBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/send_base_request", BaseProtocol.class, requestDataCallback, "id", id);
    }

    /**
     * Same id as sendBaseRequest plus an extra string, posted to a separate path.
     */
    @Override
    public void sendBaseRequestWithExtra(String id, String extra, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/send_base_request_with_extra", BaseProtocol.class, requestDataCallback, "id", id, "extra", extra);
    }

    /**
     * Unlike the nextPage-based lists, the caller passes page directly, as a string, together with
     * an id and type.
     */
    @Override
    public void loadAirDropList(String id, String type, String page, RequestDataCallback<AirDropListP> requestDataCallback) {
        post("/api/load_air_drop_list", AirDropListP.class, requestDataCallback, "id", id, "type", type, "page", page);
    }

    /**
     * Id-only request read as BaseProtocol; submitBaseAction, cancelBaseAction and
     * deleteBaseRequest share this shape on other paths.
     */
    @Override
    public void deleteBaseItem(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/delete_base_item", BaseProtocol.class, requestDataCallback, "id", id);
    }

    @Override
    public void submitBaseAction(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/submit_base_action", BaseProtocol.class, requestDataCallback, "id", id);
    }

    @Override
    public void cancelBaseAction(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/cancel_base_action", BaseProtocol.class, requestDataCallback, "id", id);
    }

    /**
     * Gift list for a user filtered by type. There is no page field, so the reply is one unpaged
     * request.
     */
    @Override
    public void loadGiftList(String userId, String type, RequestDataCallback<GiftListP> requestDataCallback) {
        post("/api/load_gift_list", GiftListP.class, requestDataCallback, "user_id", userId, "type", type);
    }

    /**
     * Page derived from dynamicListP is the only field; saveDynamicList adds a user_id to the same
     * pattern.
     */
    @Override
    public void submitDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback) {
        post("/api/submit_dynamic_list", DynamicListP.class, requestDataCallback, "page", nextPage(dynamicListP));
    }

    @Override
    public void sendGeneralAction(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/send_general_action", GeneralResultP.class, requestDataCallback, "id", id);
    }

    /**
     * type and visibility are ints, and the content, images, video, location and topic values are
     * strings, each sent as its own field.
     */
    @Override
    public void publishDynamic(int type, String content, String images, String video, String location, String topicId, int visibility, RequestDataCallback<Dynamic> requestDataCallback) {
        post("/api/publish_dynamic", Dynamic.class, requestDataCallback, "type", type, "content", content, "images", images, "video", video, "location", location, "topic_id", topicId, "visibility", visibility);
    }

    /**
     * Same user_id plus nextPage-derived page as saveMedalsList, on a different path.
     */
    @Override
    public void updateMedalsList(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback) {
        post("/api/update_medals_list", MedalsListP.class, requestDataCallback, "user_id", userId, "page", nextPage(medalsListP));
    }

    @Override
    public void saveUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/save_user_list", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }

    @Override
    public void loadUserOption(String userId, RequestDataCallback<UserOptionP> requestDataCallback) {
        post("/api/load_user_option", UserOptionP.class, requestDataCallback, "user_id", userId);
    }

    /**
     * type is an int and is sent before user_id. The reply is parsed into AbilitiesP.
     */
    @Override
    public void loadAbilities(int type, String userId, RequestDataCallback<AbilitiesP> requestDataCallback) {
        post("/api/load_abilities", AbilitiesP.class, requestDataCallback, "type", type, "user_id", userId);
    }

    @Override
    public void deleteBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/delete_base_request", BaseProtocol.class, requestDataCallback, "id", id);
    }

    /**
     * Sends account, password, code and type. Three other user fetches send the first three of
     * these without type, each to its own path.
     */
    @Override
    public void fetchUserByCredentials(String account, String password, String code, String type, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_by_credentials", User.class, requestDataCallback, "account", account, "password", password, "code", code, "type", type);
    }

    /**
     * Fetches one feed item by id and type; the reply is a single Dynamic, not a list.
     */
    @Override
    public void loadDynamicDetail(String dynamicId, String type, RequestDataCallback<Dynamic> requestDataCallback) {
        post("/api/load_dynamic_detail", Dynamic.class, requestDataCallback, "dynamic_id", dynamicId, "type", type);
    }

    /**
     * Page comes from fastWordListP and is sent with a type string. saveFastWordList posts the
     * page alone.
     */
    @Override
    public void refreshFastWordList(FastWordListP fastWordListP, String type, RequestDataCallback<FastWordListP> requestDataCallback) {
        post("/api/refresh_fast_word_list", FastWordListP.class, requestDataCallback, "page", nextPage(fastWordListP), "type", type);
    }

    /**
     * Carries the same content fields as publishDynamic except visibility, with type last as an
     * int, to a different path.
     */
    @Override
    public void loadDynamicByParams(String content, String images, String video, String location, String topicId, int type, RequestDataCallback<Dynamic> requestDataCallback) {
        post("/api/load_dynamic_by_params", Dynamic.class, requestDataCallback, "content", content, "images", images, "video", video, "location", location, "topic_id", topicId, "type", type);
    }

    @Override
    public void loadBaseConfig(RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/load_base_config", BaseProtocol.class, requestDataCallback);
    }

    /**
     * Only an int index is sent; the reply is parsed as one Dynamic.
     */
    @Override
    public void loadDynamicByIndex(int index, RequestDataCallback<Dynamic> requestDataCallback) {
        post("/api/load_dynamic_by_index", Dynamic.class, requestDataCallback, "index", index);
    }

    /**
     * The callback comes before type in the parameter list, unlike the other methods; the type int
     * is the only field.
     */
    @Override
    public void loadCometUrl(RequestDataCallback<CometUrl> requestDataCallback, int type) {
        post("/api/load_comet_url", CometUrl.class, requestDataCallback, "type", type);
    }

    /**
     * Same id and type string fields as likeByStrings, on a different path; both replies are
     * parsed as Like.
     */
    @Override
    public void likeItem(String id, String type, RequestDataCallback<Like> requestDataCallback) {
        post("/api/like_item", Like.class, requestDataCallback, "id", id, "type", type);
    }

    /**
     * The name, id number and front and back image values are sent as four separate fields.
     */
    @Override
    public void uploadIdCardWithImages(String name, String idNumber, String frontImage, String backImage, RequestDataCallback<UploadIdCard> requestDataCallback) {
        post("/api/upload_id_card_with_images", UploadIdCard.class, requestDataCallback, "name", name, "id_number", idNumber, "front_image", frontImage, "back_image", backImage);
    }

    /**
     * The index is sent as an int field, and the result parses into GeneralResultP.
     */
    @Override
    public void requestGeneralByIndex(int index, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/request_general_by_index", GeneralResultP.class, requestDataCallback, "index", index);
    }

    /**
     * id and type strings select the activities; the reply parses into AirDropActivities.
     */
    @Override
    public void loadAirDropActivities(String id, String type, RequestDataCallback<AirDropActivities> requestDataCallback) {
        post("/api/load_air_drop_activities", AirDropActivities.class, requestDataCallback, "id", id, "type", type);
    }

    /**
     * No fields; loadCurrentUser has the same shape on another path, and getCurrentUser makes no
     * request at all.
     */
    @Override
    public void loadUserAlt(RequestDataCallback<User> requestDataCallback) {
        post("/api/load_user_alt", User.class, requestDataCallback);
    }

    @Override
    public void loadGeneralResultList(RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/load_general_result_list", GeneralResultP.class, requestDataCallback);
    }

    /**
     * Two user ids are sent side by side as user_id and other_id.
     */
    @Override
    public void fetchUserByIds(String userId, String otherId, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_by_ids", User.class, requestDataCallback, "user_id", userId, "other_id", otherId);
    }

    /**
     * The whole HashMap is the value of one params field rather than being spread into separate
     * fields.
     */
    @Override
    public void loadRingByMap(HashMap<String, String> params, RequestDataCallback<Ring> requestDataCallback) {
        post("/api/load_ring_by_map", Ring.class, requestDataCallback, "params", params);
    }

    /**
     * Only the nextPage-derived page is sent, with no type, unlike refreshFastWordList.
     */
    @Override
    public void saveFastWordList(FastWordListP fastWordListP, RequestDataCallback<FastWordListP> requestDataCallback) {
        post("/api/save_fast_word_list", FastWordListP.class, requestDataCallback, "page", nextPage(fastWordListP));
    }

    @Override
    public void saveDynamicList(String userId, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback) {
        // user_id comes first, then the page derived from the previous DynamicListP.
        post("/api/save_dynamic_list", DynamicListP.class, requestDataCallback, "user_id", userId, "page", nextPage(dynamicListP));
    }

    @Override
    public void saveMedalsList(String userId, MedalsListP medalsListP, RequestDataCallback<MedalsListP> requestDataCallback) {
        post("/api/save_medals_list", MedalsListP.class, requestDataCallback, "user_id", userId, "page", nextPage(medalsListP));
    }

    @Override
    public void loadDynamicConfiguration(RequestDataCallback<DynamicConfiguration> requestDataCallback) {
        post("/api/load_dynamic_configuration", DynamicConfiguration.class, requestDataCallback);
    }

    /**
     * Sends account, password and code, the same three fields as fetchUserByFour and
     * fetchUserByTriple, each on its own path.
     */
    @Override
    public void fetchUserByThreeStrings(String account, String password, String code, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_by_three_strings", User.class, requestDataCallback, "account", account, "password", password, "code", code);
    }

    @Override
    public void submitGeneralWithMap(Map<String, String> params, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The map goes as the single params field; fetchUserWithMap and sendBaseWithMap follow the
        // same pattern.
        post("/api/submit_general_with_map", GeneralResultP.class, requestDataCallback, "params", params);
    }

    @Override
    public void fetchUserWithMap(Map<String, String> params, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_with_map", User.class, requestDataCallback, "params", params);
    }

    /**
     * id and type are ints and user_id is a string; the reply is parsed into GuardRemove.
     */
    @Override
    public void loadGuardRemove(int id, String userId, int type, RequestDataCallback<GuardRemove> requestDataCallback) {
        post("/api/load_guard_remove", GuardRemove.class, requestDataCallback, "id", id, "user_id", userId, "type", type);
    }

    /**
     * Three strings (id, type, content); submitGeneralThree sends the same fields but parses into
     * GeneralResultP.
     */
    @Override
    public void sendBaseWithThreeStrings(String id, String type, String content, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/send_base_with_three_strings", BaseProtocol.class, requestDataCallback, "id", id, "type", type, "content", content);
    }

    @Override
    public void fetchUserByName(String name, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_by_name", User.class, requestDataCallback, "name", name);
    }

    /**
     * Despite taking an id, the request is posted to the by-name path and sends an id field.
     */
    @Override
    public void loadDynamicByName(String id, RequestDataCallback<Dynamic> requestDataCallback) {
        post("/api/load_dynamic_by_name", Dynamic.class, requestDataCallback, "id", id);
    }

    /**
     * The page is derived from feedsListP although the reply type is TopicSquareDetailP, so
     * callers must keep the feed list to page with.
     */
    @Override
    public void loadTopicSquareDetail(int id, FeedsListP feedsListP, RequestDataCallback<TopicSquareDetailP> requestDataCallback) {
        post("/api/load_topic_square_detail", TopicSquareDetailP.class, requestDataCallback, "id", id, "page", nextPage(feedsListP));
    }

    /**
     * Only the type string is sent; the reply parses into TopicSquareP.
     */
    @Override
    public void loadTopicSquare(String type, RequestDataCallback<TopicSquareP> requestDataCallback) {
        post("/api/load_topic_square", TopicSquareP.class, requestDataCallback, "type", type);
    }

    @Override
    public void loadSignIn(RequestDataCallback<SignIn> requestDataCallback) {
        post("/api/load_sign_in", SignIn.class, requestDataCallback);
    }

    /**
     * mobile, type and code are each sent as a field, and the reply parses into SmsToken.
     */
    @Override
    public void fetchSmsToken(String mobile, String type, String code, RequestDataCallback<SmsToken> requestDataCallback) {
        post("/api/fetch_sms_token", SmsToken.class, requestDataCallback, "mobile", mobile, "type", type, "code", code);
    }

    /**
     * Page-only user list request; updateUserListPage and pageUserList have the same shape on
     * other paths.
     */
    @Override
    public void refreshUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/refresh_user_list", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }

    @Override
    public void loadGuardList(int type, GuardListP guardListP, RequestDataCallback<GuardListP> requestDataCallback) {
        // type is an int sent before the page derived from guardListP.
        post("/api/load_guard_list", GuardListP.class, requestDataCallback, "type", type, "page", nextPage(guardListP));
    }

    @Override
    public void sendGeneralResult(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/send_general_result", GeneralResultP.class, requestDataCallback, "id", id);
    }

    /**
     * The ThirdLogin object is passed whole as the third_login field, and the resulting User comes
     * back through the callback.
     */
    @Override
    public void loginThirdParty(ThirdLogin thirdLogin, RequestDataCallback<User> requestDataCallback) {
        post("/api/login_third_party", User.class, requestDataCallback, "third_login", thirdLogin);
    }

    @Override
    public void sendBaseWithInt(String id, String type, int count, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // count is an int and the other two values are strings.
        post("/api/send_base_with_int", BaseProtocol.class, requestDataCallback, "id", id, "type", type, "count", count);
    }

    @Override
    public void loadUserListByPage(int page, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/load_user_list_by_page", UserListP.class, requestDataCallback, "page", page, "page", nextPage(userListP));
    }

    @Override
    public void fetchUserByFour(String account, String password, String code, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_by_four", User.class, requestDataCallback, "account", account, "password", password, "code", code);
    }

    /**
     * No fields; the reply is parsed into OnlineMatching.
     */
    @Override
    public void loadOnlineMatching(RequestDataCallback<OnlineMatching> requestDataCallback) {
        post("/api/load_online_matching", OnlineMatching.class, requestDataCallback);
    }

    @Override
    public void submitGeneralThree(String id, String type, String content, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/submit_general_three", GeneralResultP.class, requestDataCallback, "id", id, "type", type, "content", content);
    }

    @Override
    public void loadDynamicByInts(int id, int type, RequestDataCallback<Dynamic> requestDataCallback) {
        post("/api/load_dynamic_by_ints", Dynamic.class, requestDataCallback, "id", id, "type", type);
    }

    /**
     * A single uid field identifies the user to fetch.
     */
    @Override
    public void fetchUserByUid(String uid, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_by_uid", User.class, requestDataCallback, "uid", uid);
    }

    @Override
    public void sendBaseByInt(int id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // id is an int here, while sendBaseByString sends the same field name as a string.
        post("/api/send_base_by_int", BaseProtocol.class, requestDataCallback, "id", id);
    }

    @Override
    public void loadDynamicComments(String dynamicId, RequestDataCallback<DynamicComment> requestDataCallback) {
        // Only the feed item id is sent; the reply is parsed as DynamicComment.
        post("/api/load_dynamic_comments", DynamicComment.class, requestDataCallback, "dynamic_id", dynamicId);
    }

    @Override
    public void sendBaseWithMap(Map<String, String> params, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/send_base_with_map", BaseProtocol.class, requestDataCallback, "params", params);
    }

    @Override
    public void sendGeneralByString(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/send_general_by_string", GeneralResultP.class, requestDataCallback, "id", id);
    }

    @Override
    public void requestBaseByIndex(int index, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/request_base_by_index", BaseProtocol.class, requestDataCallback, "index", index);
    }

    @Override
    public void loadAirDrop(String id, RequestDataCallback<AirDrop> requestDataCallback) {
        post("/api/load_air_drop", AirDrop.class, requestDataCallback, "id", id);
    }

    @Override
    public void sendGeneralByIndex(int index, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/send_general_by_index", GeneralResultP.class, requestDataCallback, "index", index);
    }

    /**
     * The User object is passed whole under the user field, with a type string, and the updated
     * User is parsed from the reply.
     */
    @Override
    public void updateUser(User user, String type, RequestDataCallback<User> requestDataCallback) {
        post("/api/update_user", User.class, requestDataCallback, "user", user, "type", type);
    }

    @Override
    public void fetchUserByTriple(String account, String password, String code, RequestDataCallback<User> requestDataCallback) {
        post("/api/fetch_user_by_triple", User.class, requestDataCallback, "account", account, "password", password, "code", code);
    }

    @Override
    public void sendBaseByString(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/send_base_by_string", BaseProtocol.class, requestDataCallback, "id", id);
    }

    /**
     * page is an int supplied directly by the caller rather than derived with nextPage.
     */
    @Override
    public void loadFishes(int page, String type, RequestDataCallback<FishesP> requestDataCallback) {
        post("/api/load_fishes", FishesP.class, requestDataCallback, "page", page, "type", type);
    }

    @Override
    public void sendBaseByIndex(int index, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/send_base_by_index", BaseProtocol.class, requestDataCallback, "index", index);
    }

    @Override
    public void verifyRealPerson(String name, String idNumber, String image, String type, RequestDataCallback<RealPersonAuth> requestDataCallback) {
        // The name, id number, image and type are sent as fields, and the reply parses into
        // RealPersonAuth.
        post("/api/verify_real_person", RealPersonAuth.class, requestDataCallback, "name", name, "id_number", idNumber, "image", image, "type", type);
    }

    @Override
    public void loadPluginUpdate(String version, RequestDataCallback<PluginUpdateP> requestDataCallback) {
        // The version string is sent as a field, and the reply parses into PluginUpdateP.
        post("/api/load_plugin_update", PluginUpdateP.class, requestDataCallback, "version", version);
    }

    @Override
    public void loadCurrentUser(RequestDataCallback<User> requestDataCallback) {
        post("/api/load_current_user", User.class, requestDataCallback);
    }

    @Override
    public void loadApiResult(String url, RequestDataCallback<ApiResult> requestDataCallback) {
        // The url argument is sent as a form field to a fixed path; the request is not made to
        // that url.
        post("/api/load_api_result", ApiResult.class, requestDataCallback, "url", url);
    }

    @Override
    public void updateUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/update_user_list_page", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }

    @Override
    public void sendGeneralWithString(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/send_general_with_string", GeneralResultP.class, requestDataCallback, "id", id);
    }

    @Override
    public void loadRingByIndex(String userId, int type, RequestDataCallback<Ring> requestDataCallback) {
        // Sends user_id and an int type, without the content field that requestRing adds.
        post("/api/load_ring_by_index", Ring.class, requestDataCallback, "user_id", userId, "type", type);
    }

    @Override
    public void loadGreetCheck(String userId, RequestDataCallback<GreetCheck> requestDataCallback) {
        // Only user_id is sent; the reply parses into GreetCheck.
        post("/api/load_greet_check", GreetCheck.class, requestDataCallback, "user_id", userId);
    }

    @Override
    public void likeByStrings(String id, String type, RequestDataCallback<Like> requestDataCallback) {
        post("/api/like_by_strings", Like.class, requestDataCallback, "id", id, "type", type);
    }

    @Override
    public void sendBaseByTwoInts(int id, int type, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // Both id and type are ints here.
        post("/api/send_base_by_two_ints", BaseProtocol.class, requestDataCallback, "id", id, "type", type);
    }

    @Override
    public void pageUserList(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        // Only the nextPage-derived page is sent, computed from the UserListP the caller passes
        // back.
        post("/api/page_user_list", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }
}
