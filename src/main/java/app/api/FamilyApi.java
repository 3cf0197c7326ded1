/*
 * Declares family operations that all return void and deliver a Family, User, Chat, BaseProtocol
 * or list model through a typed RequestDataCallback. List calls such as loadFamilyList,
 * refreshFamilyList, pageFamilyList, loadFamilyMembers, loadLoveList and loadFamilyUsers take a
 * list model of the same type the callback yields. Family and user ids are Strings in most methods
 * but ints in a group of send methods, so callers convert at the call site.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

public interface FamilyApi {

    void loadFamily(RequestDataCallback<Family> requestDataCallback);

    void removeFamilyMember(String userId, int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes type as an int between name and avatar; createFamilyFour drops it and takes three
     * Strings, while createFamilyFive takes five Strings.
     */
    void createFamily(String name, int type, String avatar, String notice, RequestDataCallback<Family> requestDataCallback);

    void loadFamilyByPair(String familyId, String userId, RequestDataCallback<Family> requestDataCallback);

    void loadFamilyByName(String name, RequestDataCallback<Family> requestDataCallback);

    void dismissFamily(String familyId, int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadFamilyList(String type, String keyword, FamilyListP familyListP, RequestDataCallback<FamilyListP> requestDataCallback);

    /**
     * Three ints in a row (familyId, userId, type), so swapped arguments compile without error.
     */
    void sendFamilyBase(int familyId, int userId, int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadGroupChatMessages(String groupId, String lastId, RequestDataCallback<GroupChatMessageListP> requestDataCallback);

    /**
     * sendFamilyByInts, sendFamilyInts, sendFamilyIntsAlt and sendFamilyIntsBase have this same
     * two-int, BaseProtocol-callback signature, so calling the wrong one still compiles.
     */
    void sendFamilyBaseInts(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * updateFamilyWithInt has the identical int, Family, callback signature.
     */
    void updateFamily(int type, Family family, RequestDataCallback<Family> requestDataCallback);

    /**
     * sendFamilyByNameBase and sendFamilyByKey share this one-String, BaseProtocol-callback
     * signature.
     */
    void sendFamilyByName(String name, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendFamilyByNameBase(String name, RequestDataCallback<BaseProtocol> requestDataCallback);

    void refreshFamilyList(FamilyListP familyListP, RequestDataCallback<FamilyListP> requestDataCallback);

    void sendFamilyByInts(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void pageFamilyList(FamilyListP familyListP, RequestDataCallback<FamilyListP> requestDataCallback);

    void loadFamilyByNames(String familyId, String name, RequestDataCallback<Family> requestDataCallback);

    /**
     * joinFamily has the same two-String signature and also yields a Family.
     */
    void applyFamily(String familyId, String content, RequestDataCallback<Family> requestDataCallback);

    void loadFamilyByKey(String key, RequestDataCallback<Family> requestDataCallback);

    void loadFamilyUser(String familyId, String userId, RequestDataCallback<User> requestDataCallback);

    /**
     * sendFamilyStringsBase repeats this signature exactly.
     */
    void sendFamilyBaseStrings(String familyId, String userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void joinFamily(String familyId, String content, RequestDataCallback<Family> requestDataCallback);

    void sendFamilyByKey(String key, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendFamilyInts(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void updateFamilyWithInt(int type, Family family, RequestDataCallback<Family> requestDataCallback);

    void createFamilyFour(String name, String avatar, String notice, RequestDataCallback<Family> requestDataCallback);

    void sendFamilyBaseAlt(String familyId, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Takes the same two Strings as loadFamilyUser but yields a Chat instead of a User.
     */
    void loadGalnoRio(String familyId, String userId, RequestDataCallback<Chat> requestDataCallback);

    void loadFamilyMembers(String familyId, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadFamilyListAll(RequestDataCallback<FamilyListP> requestDataCallback);

    void sendChatMessage(Chat chat, RequestDataCallback<Chat> requestDataCallback);

    void sendFamilyIntBase(String familyId, int type, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadLoveList(int type, LoveListP loveListP, RequestDataCallback<LoveListP> requestDataCallback);

    void loadFamilyUsers(int type, String familyId, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void updateFamilyMember(String familyId, String userId, Family family, RequestDataCallback<Family> requestDataCallback);

    void createFamilyFive(String name, String avatar, String notice, String type, String content, RequestDataCallback<Family> requestDataCallback);

    void sendFamilyStringsBase(String familyId, String userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendFamilyIntsAlt(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void sendFamilyIntsBase(int familyId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback);

}
