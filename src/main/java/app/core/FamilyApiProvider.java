/*
 * Sends the family requests, covering creating, updating, joining and dismissing a family, its
 * members and its group chat, through the inherited post, one method per path under
 * /api/families/. Paged lists take the previous answer and send the page that nextPage works out
 * from it; whole objects such as a Family or Chat go out as a single field. A single provider is
 * made through the synchronized getInstance and holds no state between calls. Several methods send
 * identical fields, so the path alone decides what the server does.
 */
package app.core;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import app.api.FamilyApi;

/**
 * The family requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class FamilyApiProvider extends ServiceProvider implements FamilyApi {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static FamilyApiProvider instance;

    /**
     * Synchronized so that two threads making the first call cannot each create a provider.
     */
    public static synchronized FamilyApi getInstance() {
        if (instance == null) {
            instance = new FamilyApiProvider();
        }
        return instance;
    }

    @Override
    public void loadFamily(RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/load_family", Family.class, requestDataCallback);
    }

    @Override
    public void removeFamilyMember(String userId, int type, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // type goes out as an int beside the user id string.
        post("/api/families/remove_family_member", BaseProtocol.class, requestDataCallback, "user_id", userId, "type", type);
    }

    @Override
    public void createFamily(String name, int type, String avatar, String notice, RequestDataCallback<Family> requestDataCallback) {
        // createFamily, createFamilyFour and createFamilyFive share name, avatar and notice; only
        // this one sends type as an int, while the five-argument version adds type and content as
        // strings.
        post("/api/families/create_family", Family.class, requestDataCallback, "name", name, "type", type, "avatar", avatar, "notice", notice);
    }

    @Override
    public void loadFamilyByPair(String familyId, String userId, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/load_family_by_pair", Family.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void loadFamilyByName(String name, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/load_family_by_name", Family.class, requestDataCallback, "name", name);
    }

    @Override
    public void dismissFamily(String familyId, int type, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/dismiss_family", BaseProtocol.class, requestDataCallback, "family_id", familyId, "type", type);
    }

    @Override
    public void loadFamilyList(String type, String keyword, FamilyListP familyListP, RequestDataCallback<FamilyListP> requestDataCallback) {
        // The page comes from nextPage applied to the previous answer, familyListP; type and
        // keyword are sent unchanged with it.
        post("/api/families/load_family_list", FamilyListP.class, requestDataCallback, "type", type, "keyword", keyword, "page", nextPage(familyListP));
    }

    @Override
    public void sendFamilyBase(int familyId, int userId, int type, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // All three ids go out as ints, unlike the string ids of dismissFamily and
        // removeFamilyMember.
        post("/api/families/send_family_base", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId, "type", type);
    }

    @Override
    public void loadGroupChatMessages(String groupId, String lastId, RequestDataCallback<GroupChatMessageListP> requestDataCallback) {
        // Messages are asked for from lastId rather than by a page number.
        post("/api/families/load_group_chat_messages", GroupChatMessageListP.class, requestDataCallback, "group_id", groupId, "last_id", lastId);
    }

    @Override
    public void sendFamilyBaseInts(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // sendFamilyBaseInts, sendFamilyByInts, sendFamilyInts, sendFamilyIntsAlt and
        // sendFamilyIntsBase all send family_id and user_id as ints; only their paths differ, so
        // changing one path leaves the others as they are.
        post("/api/families/send_family_base_ints", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void updateFamily(int type, Family family, RequestDataCallback<Family> requestDataCallback) {
        // The whole Family goes out as the single field "family" after type; updateFamilyWithInt
        // sends the same two fields to its own path.
        post("/api/families/update_family", Family.class, requestDataCallback, "type", type, "family", family);
    }

    @Override
    public void sendFamilyByName(String name, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_by_name", BaseProtocol.class, requestDataCallback, "name", name);
    }

    @Override
    public void sendFamilyByNameBase(String name, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_by_name_base", BaseProtocol.class, requestDataCallback, "name", name);
    }

    @Override
    public void refreshFamilyList(FamilyListP familyListP, RequestDataCallback<FamilyListP> requestDataCallback) {
        // refreshFamilyList and pageFamilyList send nothing but the page worked out by nextPage,
        // each to its own path.
        post("/api/families/refresh_family_list", FamilyListP.class, requestDataCallback, "page", nextPage(familyListP));
    }

    @Override
    public void sendFamilyByInts(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_by_ints", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void pageFamilyList(FamilyListP familyListP, RequestDataCallback<FamilyListP> requestDataCallback) {
        post("/api/families/page_family_list", FamilyListP.class, requestDataCallback, "page", nextPage(familyListP));
    }

    @Override
    public void loadFamilyByNames(String familyId, String name, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/load_family_by_names", Family.class, requestDataCallback, "family_id", familyId, "name", name);
    }

    @Override
    public void applyFamily(String familyId, String content, RequestDataCallback<Family> requestDataCallback) {
        // applyFamily and joinFamily send the same two fields and both answer with a Family; the
        // path alone tells them apart.
        post("/api/families/apply_family", Family.class, requestDataCallback, "family_id", familyId, "content", content);
    }

    @Override
    public void loadFamilyByKey(String key, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/load_family_by_key", Family.class, requestDataCallback, "key", key);
    }

    @Override
    public void loadFamilyUser(String familyId, String userId, RequestDataCallback<User> requestDataCallback) {
        // This one answers with a User rather than a Family.
        post("/api/families/load_family_user", User.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void sendFamilyBaseStrings(String familyId, String userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // sendFamilyBaseStrings and sendFamilyStringsBase send the same two string ids to
        // different paths.
        post("/api/families/send_family_base_strings", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void joinFamily(String familyId, String content, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/join_family", Family.class, requestDataCallback, "family_id", familyId, "content", content);
    }

    @Override
    public void sendFamilyByKey(String key, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_by_key", BaseProtocol.class, requestDataCallback, "key", key);
    }

    @Override
    public void sendFamilyInts(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_ints", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void updateFamilyWithInt(int type, Family family, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/update_family_with_int", Family.class, requestDataCallback, "type", type, "family", family);
    }

    @Override
    public void createFamilyFour(String name, String avatar, String notice, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/create_family_four", Family.class, requestDataCallback, "name", name, "avatar", avatar, "notice", notice);
    }

    @Override
    public void sendFamilyBaseAlt(String familyId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_base_alt", BaseProtocol.class, requestDataCallback, "family_id", familyId);
    }

    @Override
    public void loadGalnoRio(String familyId, String userId, RequestDataCallback<Chat> requestDataCallback) {
        // Answers with a Chat for the family and user pair.
        post("/api/families/load_galno_rio", Chat.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void loadFamilyMembers(String familyId, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        // family_id goes out first, then the page from nextPage(userListP).
        post("/api/families/load_family_members", UserListP.class, requestDataCallback, "family_id", familyId, "page", nextPage(userListP));
    }

    @Override
    public void loadFamilyListAll(RequestDataCallback<FamilyListP> requestDataCallback) {
        // No page or filter is sent, unlike loadFamilyList.
        post("/api/families/load_family_list_all", FamilyListP.class, requestDataCallback);
    }

    @Override
    public void sendChatMessage(Chat chat, RequestDataCallback<Chat> requestDataCallback) {
        // The whole Chat is sent as one field; post decides how it is written into the form.
        post("/api/families/send_chat_message", Chat.class, requestDataCallback, "chat", chat);
    }

    @Override
    public void sendFamilyIntBase(String familyId, int type, RequestDataCallback<BaseProtocol> requestDataCallback) {
        // Here type is an int while family_id stays a string.
        post("/api/families/send_family_int_base", BaseProtocol.class, requestDataCallback, "family_id", familyId, "type", type);
    }

    @Override
    public void loadLoveList(int type, LoveListP loveListP, RequestDataCallback<LoveListP> requestDataCallback) {
        // Pages like the family lists, with type sent as an int before the page.
        post("/api/families/load_love_list", LoveListP.class, requestDataCallback, "type", type, "page", nextPage(loveListP));
    }

    @Override
    public void loadFamilyUsers(int type, String familyId, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        // The int type, the family id string and the page go out in that order.
        post("/api/families/load_family_users", UserListP.class, requestDataCallback, "type", type, "family_id", familyId, "page", nextPage(userListP));
    }

    @Override
    public void updateFamilyMember(String familyId, String userId, Family family, RequestDataCallback<Family> requestDataCallback) {
        // Both ids go out as strings beside the whole Family object.
        post("/api/families/update_family_member", Family.class, requestDataCallback, "family_id", familyId, "user_id", userId, "family", family);
    }

    @Override
    public void createFamilyFive(String name, String avatar, String notice, String type, String content, RequestDataCallback<Family> requestDataCallback) {
        post("/api/families/create_family_five", Family.class, requestDataCallback, "name", name, "avatar", avatar, "notice", notice, "type", type, "content", content);
    }

    @Override
    public void sendFamilyStringsBase(String familyId, String userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_strings_base", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void sendFamilyIntsAlt(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_ints_alt", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void sendFamilyIntsBase(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/families/send_family_ints_base", BaseProtocol.class, requestDataCallback, "family_id", familyId, "user_id", userId);
    }
}
