/*
 * Declares the voice room requests: toggling, joining, leaving, locking and closing rooms, seats,
 * moderation such as mute, block, kick and admin, room modes, forbidden users, emoticons, barrage
 * messages, chat lists and notices. Every method returns nothing and delivers its result through a
 * RequestDataCallback. That callback is typed BaseProtocol for plain actions and a specific
 * protocol or bean class for data. Room and user ids are ints in most methods but Strings in a
 * few, so callers convert as each signature requires.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.VoiceAuthListP;
import com.app.model.protocol.VoiceRoomForbiddenUserP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.model.protocol.bean.VoiceRoomDetail;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.app.model.protocol.bean.VoiceRoomPrepare;

public interface VoiceRoomService {

    void requestVoiceRoomToggle(int roomId, int ownerId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomFlag(int roomId, int type, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomExit(int roomId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomPermission(int roomId, int type, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomAction(int i, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomStatus(int i, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomInvite(int roomId, int i, RequestDataCallback<BaseProtocol> callback);

    /**
     * Here the room id travels as a String, unlike the int roomId of the action methods above.
     */
    void requestVoiceRoomUserList(int i, String roomId, String extra, RequestDataCallback<UserListP> callback);

    void requestEmoticons(int i, RequestDataCallback<EmoticonListP> callback);

    void requestVoiceRoomInfo(int i, String roomId, RequestDataCallback<VoiceRoom> callback);

    void requestVoiceRoomUsers(int i, String roomId, RequestDataCallback<UserListP> callback);

    void requestVoiceRoomSeat(int i, int roomId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Takes a UserListP of the type its callback delivers, so a caller can hand back an earlier
     * page, as FollowPresenter does with pageUserList.
     */
    void requestUserListPage(int i, UserListP response, String roomId, RequestDataCallback<UserListP> callback);

    /**
     * The mode object is sent in, and a VoiceRoomModeP comes back through the callback.
     */
    void saveVoiceRoomMode(VoiceRoomModeP extra3, String extra, RequestDataCallback<VoiceRoomModeP> callback);

    /**
     * Sends a VoiceRoomForbiddenUserP and receives the same type, while requestForbiddenUsers
     * below takes just the int.
     */
    void saveForbiddenUsers(final int cpuCores, final VoiceRoomForbiddenUserP data, final RequestDataCallback<VoiceRoomForbiddenUserP> response);

    void requestRoomChatList(final String roomId, final RequestDataCallback<RoomChatListP> callback);

    /**
     * Join, mute, user, block, kick, admin and apply all share the shape of two ints plus a
     * BaseProtocol callback, so swapping the two ints still compiles.
     */
    void requestVoiceRoomJoin(final int id, final int groupId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomMute(final int userId, final int groupId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomSetting(final int roomId, final int option, final RequestDataCallback<BaseProtocol> dataCallback);

    /**
     * Of the two barrage senders, this one takes three strings and sendBarrageById takes an int
     * and one string; both return a BarrageMessage.
     */
    void sendBarrageMessage(final String message, final String logs, final String type, final RequestDataCallback<BarrageMessage> callback);

    void requestVoiceRoomBase(final int cpuCores, final String data, final RequestDataCallback<VoiceRoomBaseP> response);

    /**
     * The String parameter named callback is plain data; the result arrives through response.
     */
    void requestVoiceRoomSeatWith(final int roomType, final int roomId, final String callback, final RequestDataCallback<BaseProtocol> response);

    void requestForbiddenUsers(final int cpuCores, final RequestDataCallback<VoiceRoomForbiddenUserP> callback);

    void requestVoiceRoomClose(final int roomId, final int ownerId, final RequestDataCallback<BaseProtocol> response);

    void requestRoomById(final int roomId, final RequestDataCallback<Room> response);

    /**
     * Nothing in the signature ties the raw Class to the callback's VoiceRoomBaseP subtype, so a
     * mismatched pair compiles and keeping them matched is up to the caller. The same holds for
     * requestVoiceRoomFull, requestVoiceRoomWithClass and requestVoiceRoomByClass.
     */
    void requestVoiceRoomByType(final int cpuCores, final Class data, final RequestDataCallback<? extends VoiceRoomBaseP> response);

    void requestVoiceRoomFull(final String callId, final String callStatus, final String userId, final String message, final String type, final String extra, final Class data, final RequestDataCallback<? extends VoiceRoomBaseP> callback);

    void sendBarrageById(final int cpuCores, final String data, final RequestDataCallback<BarrageMessage> callback);

    void requestVoiceRoomUser(final int userId, final int groupId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomApply(int id, int groupId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomLock(final int roomId, RequestDataCallback<BaseProtocol> response);

    void requestVoiceRoomWithClass(final int userId, final String message, final Class data, final RequestDataCallback<? extends VoiceRoomBaseP> callback);

    void requestVoiceRoomPrepare(final String message, final RequestDataCallback<VoiceRoomPrepare> callback);

    void requestVoiceRoomUserInfo(final int userId, final int groupId, final RequestDataCallback<User> callback);

    void requestVoiceRoomDetail(final String userId, final RequestDataCallback<VoiceRoomDetail> response);

    /**
     * Unlike the two-int moderation methods, this one adds a third int, muted.
     */
    void requestVoiceRoomSeatAction(final int userId, final int groupId, final int muted, final RequestDataCallback<BaseProtocol> dataCallback);

    void requestAuthList(final int cpuCores, final RequestDataCallback<VoiceAuthListP> response);

    /**
     * There are three mode reads: by userId, by an int with a String and a mode object, and by an
     * int alone; all deliver VoiceRoomModeP.
     */
    void requestVoiceRoomMode(final int userId, final RequestDataCallback<VoiceRoomModeP> callback);

    void requestVoiceRoomModeWith(final int cpuCores, final String data, final VoiceRoomModeP voiceRoomMode, final RequestDataCallback<VoiceRoomModeP> response);

    void requestVoiceRoomModeById(final int cpuCores, final RequestDataCallback<VoiceRoomModeP> callback);

    void requestVoiceRoomBlock(final int userId, final int groupId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Same signature as requestVoiceRoomByType; only the implementation tells them apart.
     */
    void requestVoiceRoomByClass(final int cpuCores, final Class data, final RequestDataCallback<? extends VoiceRoomBaseP> response);

    void requestVoiceRoomKick(final int id, final int groupId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomAdmin(final int id, final int groupId, RequestDataCallback<BaseProtocol> callback);

    void requestVoiceRoomNotice(final int roomId, final String notice, final RequestDataCallback<BaseProtocol> callback);
}
