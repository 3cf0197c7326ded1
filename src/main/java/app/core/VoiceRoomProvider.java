/*
 * Sends the voice room calls of VoiceRoomService to the server, each as one POST to its own path
 * through the inherited post helper, with the arguments sent as name and value form fields. Ints
 * and strings go as text, while bean arguments such as a VoiceRoomModeP or VoiceRoomForbiddenUserP
 * are serialized to JSON by Gson before sending. Most calls fix the response class, but a few take
 * a Class from the caller and use raw casts so that one path can fill different VoiceRoomBaseP
 * subtypes. Results come back only through the callback, and the class holds no state besides its
 * singleton.
 */
package app.core;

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

import app.api.VoiceRoomService;

/**
 * The voice room requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class VoiceRoomProvider extends ServiceProvider implements VoiceRoomService {

    /**
     * Built lazily by getInstance and shared by every caller afterwards.
     */
    private static VoiceRoomProvider instance;

    /**
     * Synchronized so that concurrent first calls cannot create two providers; callers get the
     * instance typed as VoiceRoomService.
     */
    public static synchronized VoiceRoomService getInstance() {
        if (instance == null) {
            instance = new VoiceRoomProvider();
        }
        return instance;
    }

    @Override
    public void requestVoiceRoomToggle(int roomId, int ownerId, RequestDataCallback<BaseProtocol> callback) {
        // Both ints become text through String.valueOf in pairs(), so roomId 7 and ownerId 3 are
        // sent as room_id=7 and owner_id=3.
        post("/api/voice_rooms/request_voice_room_toggle", BaseProtocol.class, callback, "room_id", roomId, "owner_id", ownerId);
    }

    @Override
    public void requestVoiceRoomFlag(int roomId, int type, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_flag", BaseProtocol.class, callback, "i", roomId, "room_id", type);
    }

    @Override
    public void requestVoiceRoomExit(int roomId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_exit", BaseProtocol.class, callback, "room_id", roomId);
    }

    @Override
    public void requestVoiceRoomPermission(int roomId, int type, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_permission", BaseProtocol.class, callback, "i", roomId, "room_id", type);
    }

    @Override
    public void requestVoiceRoomAction(int i, RequestDataCallback<BaseProtocol> callback) {
        // The int is posted under the field name i exactly as given, with no other fields.
        post("/api/voice_rooms/request_voice_room_action", BaseProtocol.class, callback, "i", i);
    }

    @Override
    public void requestVoiceRoomStatus(int i, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_status", BaseProtocol.class, callback, "i", i);
    }

    @Override
    public void requestVoiceRoomInvite(int roomId, int i, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_invite", BaseProtocol.class, callback, "room_id", roomId, "i", i);
    }

    @Override
    public void requestVoiceRoomUserList(int i, String roomId, String extra, RequestDataCallback<UserListP> callback) {
        // If extra is null, the pair still goes into the list with a null value, because pairs()
        // turns only non-null values into text.
        post("/api/voice_rooms/request_voice_room_user_list", UserListP.class, callback, "i", i, "room_id", roomId, "extra", extra);
    }

    @Override
    public void requestEmoticons(int i, RequestDataCallback<EmoticonListP> callback) {
        post("/api/voice_rooms/request_emoticons", EmoticonListP.class, callback, "i", i);
    }

    @Override
    public void requestVoiceRoomInfo(int i, String roomId, RequestDataCallback<VoiceRoom> callback) {
        // roomId is a String here and is sent unchanged; the answer is parsed into a VoiceRoom.
        post("/api/voice_rooms/request_voice_room_info", VoiceRoom.class, callback, "i", i, "room_id", roomId);
    }

    @Override
    public void requestVoiceRoomUsers(int i, String roomId, RequestDataCallback<UserListP> callback) {
        post("/api/voice_rooms/request_voice_room_users", UserListP.class, callback, "i", i, "room_id", roomId);
    }

    @Override
    public void requestVoiceRoomSeat(int i, int roomId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_seat", BaseProtocol.class, callback, "i", i, "room_id", roomId);
    }

    @Override
    public void requestUserListPage(int i, UserListP response, String roomId, RequestDataCallback<UserListP> callback) {
        // Sends nextPage of the previous reply: a null reply asks for page 1, and one with
        // current_page 4 asks for page 5. The fields go in the order i, page, room_id.
        post("/api/voice_rooms/request_user_list_page", UserListP.class, callback, "i", i, "page", nextPage(response), "room_id", roomId);
    }

    @Override
    public void saveVoiceRoomMode(VoiceRoomModeP extra3, String extra, RequestDataCallback<VoiceRoomModeP> callback) {
        // extra3 is not a string, number or boolean, so pairs() sends it as its Gson JSON text,
        // while extra goes as plain text.
        post("/api/voice_rooms/save_voice_room_mode", VoiceRoomModeP.class, callback, "extra3", extra3, "extra", extra);
    }

    @Override
    public void saveForbiddenUsers(int cpuCores, VoiceRoomForbiddenUserP data, RequestDataCallback<VoiceRoomForbiddenUserP> response) {
        // data is sent as the JSON of the VoiceRoomForbiddenUserP, and the reply is parsed into
        // that same type.
        post("/api/voice_rooms/save_forbidden_users", VoiceRoomForbiddenUserP.class, response, "cpu_cores", cpuCores, "data", data);
    }

    @Override
    public void requestRoomChatList(String roomId, RequestDataCallback<RoomChatListP> callback) {
        post("/api/voice_rooms/request_room_chat_list", RoomChatListP.class, callback, "room_id", roomId);
    }

    @Override
    public void requestVoiceRoomJoin(int id, int groupId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_join", BaseProtocol.class, callback, "id", id, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomMute(int userId, int groupId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_mute", BaseProtocol.class, callback, "user_id", userId, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomSetting(int roomId, int option, RequestDataCallback<BaseProtocol> dataCallback) {
        // The option travels under the field name i2, next to the room id under i.
        post("/api/voice_rooms/request_voice_room_setting", BaseProtocol.class, dataCallback, "i", roomId, "i2", option);
    }

    @Override
    public void sendBarrageMessage(String message, String logs, String type, RequestDataCallback<BarrageMessage> callback) {
        // All three strings are sent as given, and the reply is parsed as a BarrageMessage.
        post("/api/voice_rooms/send_barrage_message", BarrageMessage.class, callback, "message", message, "logs", logs, "type", type);
    }

    @Override
    public void requestVoiceRoomBase(int cpuCores, String data, RequestDataCallback<VoiceRoomBaseP> response) {
        post("/api/voice_rooms/request_voice_room_base", VoiceRoomBaseP.class, response, "cpu_cores", cpuCores, "data", data);
    }

    @Override
    public void requestVoiceRoomSeatWith(int roomType, int roomId, String callback, RequestDataCallback<BaseProtocol> response) {
        // The String named callback is only a form field value. The answer goes to the
        // RequestDataCallback named response.
        post("/api/voice_rooms/request_voice_room_seat_with", BaseProtocol.class, response, "room_type", roomType, "room_id", roomId, "callback", callback);
    }

    @Override
    public void requestForbiddenUsers(int cpuCores, RequestDataCallback<VoiceRoomForbiddenUserP> callback) {
        // Only the cpu_cores field is sent, and the reply is parsed as VoiceRoomForbiddenUserP.
        post("/api/voice_rooms/request_forbidden_users", VoiceRoomForbiddenUserP.class, callback, "cpu_cores", cpuCores);
    }

    @Override
    public void requestVoiceRoomClose(int roomId, int ownerId, RequestDataCallback<BaseProtocol> response) {
        post("/api/voice_rooms/request_voice_room_close", BaseProtocol.class, response, "room_id", roomId, "owner_id", ownerId);
    }

    @Override
    public void requestRoomById(int roomId, RequestDataCallback<Room> response) {
        post("/api/voice_rooms/request_room_by_id", Room.class, response, "room_id", roomId);
    }

    @Override
    public void requestVoiceRoomByType(int cpuCores, Class data, RequestDataCallback<? extends VoiceRoomBaseP> response) {
        // The raw casts drop the compiler's check that data and response agree. The caller must
        // pass a class whose parsed instance the callback can take; a mismatch shows up only at
        // run time.
        post("/api/voice_rooms/request_voice_room_by_type", (Class) data, (RequestDataCallback) response, "cpu_cores", cpuCores);
    }

    @Override
    public void requestVoiceRoomFull(String callId, String callStatus, String userId, String message, String type, String extra, Class data, RequestDataCallback<? extends VoiceRoomBaseP> callback) {
        // Six strings are sent as fields in this order, and any null one becomes a pair with a
        // null value. As with the other Class-taking calls, data decides what the reply is parsed
        // into.
        post("/api/voice_rooms/request_voice_room_full", (Class) data, (RequestDataCallback) callback, "call_id", callId, "call_status", callStatus, "user_id", userId, "message", message, "type", type, "extra", extra);
    }

    @Override
    public void sendBarrageById(int cpuCores, String data, RequestDataCallback<BarrageMessage> callback) {
        post("/api/voice_rooms/send_barrage_by_id", BarrageMessage.class, callback, "cpu_cores", cpuCores, "data", data);
    }

    @Override
    public void requestVoiceRoomUser(int userId, int groupId, RequestDataCallback<BaseProtocol> callback) {
        // userId and groupId are both ints and are sent as text, e.g. 5 becomes "5".
        post("/api/voice_rooms/request_voice_room_user", BaseProtocol.class, callback, "user_id", userId, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomApply(int id, int groupId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_apply", BaseProtocol.class, callback, "id", id, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomLock(int roomId, RequestDataCallback<BaseProtocol> response) {
        post("/api/voice_rooms/request_voice_room_lock", BaseProtocol.class, response, "room_id", roomId);
    }

    @Override
    public void requestVoiceRoomWithClass(int userId, String message, Class data, RequestDataCallback<? extends VoiceRoomBaseP> callback) {
        // Same raw-cast pattern: the caller's Class picks the reply type, so it must fit the
        // callback it passes.
        post("/api/voice_rooms/request_voice_room_with_class", (Class) data, (RequestDataCallback) callback, "user_id", userId, "message", message);
    }

    @Override
    public void requestVoiceRoomPrepare(String message, RequestDataCallback<VoiceRoomPrepare> callback) {
        post("/api/voice_rooms/request_voice_room_prepare", VoiceRoomPrepare.class, callback, "message", message);
    }

    @Override
    public void requestVoiceRoomUserInfo(int userId, int groupId, RequestDataCallback<User> callback) {
        // The reply here is a single User bean, not a list protocol.
        post("/api/voice_rooms/request_voice_room_user_info", User.class, callback, "user_id", userId, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomDetail(String userId, RequestDataCallback<VoiceRoomDetail> response) {
        post("/api/voice_rooms/request_voice_room_detail", VoiceRoomDetail.class, response, "user_id", userId);
    }

    @Override
    public void requestVoiceRoomSeatAction(int userId, int groupId, int muted, RequestDataCallback<BaseProtocol> dataCallback) {
        // muted is an int sent as text, so 1 becomes "1" beside the user_id and group_id fields.
        post("/api/voice_rooms/request_voice_room_seat_action", BaseProtocol.class, dataCallback, "user_id", userId, "group_id", groupId, "muted", muted);
    }

    @Override
    public void requestAuthList(int cpuCores, RequestDataCallback<VoiceAuthListP> response) {
        post("/api/voice_rooms/request_auth_list", VoiceAuthListP.class, response, "cpu_cores", cpuCores);
    }

    @Override
    public void requestVoiceRoomMode(int userId, RequestDataCallback<VoiceRoomModeP> callback) {
        post("/api/voice_rooms/request_voice_room_mode", VoiceRoomModeP.class, callback, "user_id", userId);
    }

    @Override
    public void requestVoiceRoomModeWith(int cpuCores, String data, VoiceRoomModeP voiceRoomMode, RequestDataCallback<VoiceRoomModeP> response) {
        // Mixes the three encodings: cpu_cores as the text of the int, data as the given string,
        // and voice_room_mode as the Gson JSON of the bean.
        post("/api/voice_rooms/request_voice_room_mode_with", VoiceRoomModeP.class, response, "cpu_cores", cpuCores, "data", data, "voice_room_mode", voiceRoomMode);
    }

    @Override
    public void requestVoiceRoomModeById(int cpuCores, RequestDataCallback<VoiceRoomModeP> callback) {
        post("/api/voice_rooms/request_voice_room_mode_by_id", VoiceRoomModeP.class, callback, "cpu_cores", cpuCores);
    }

    @Override
    public void requestVoiceRoomBlock(int userId, int groupId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_block", BaseProtocol.class, callback, "user_id", userId, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomByClass(int cpuCores, Class data, RequestDataCallback<? extends VoiceRoomBaseP> response) {
        // Uses the same raw casts as the by-type request but posts to its own path, so the
        // caller's Class again sets the reply type.
        post("/api/voice_rooms/request_voice_room_by_class", (Class) data, (RequestDataCallback) response, "cpu_cores", cpuCores);
    }

    @Override
    public void requestVoiceRoomKick(int id, int groupId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_kick", BaseProtocol.class, callback, "id", id, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomAdmin(int id, int groupId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/request_voice_room_admin", BaseProtocol.class, callback, "id", id, "group_id", groupId);
    }

    @Override
    public void requestVoiceRoomNotice(int roomId, String notice, RequestDataCallback<BaseProtocol> callback) {
        // The notice string is sent as given; a null notice goes as a pair with a null value.
        post("/api/voice_rooms/request_voice_room_notice", BaseProtocol.class, callback, "room_id", roomId, "notice", notice);
    }
}
