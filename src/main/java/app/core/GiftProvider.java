/*
 * Turns each gift operation into one post to a fixed path under /api/gifts: sending a gift to a
 * user or to a room, listing gifts by page or category, listing users, and the select-number
 * query. Each post names the class the reply is parsed into and passes the caller's callback
 * through. Arguments go as alternating name/value pairs, so each name must stay directly before
 * its value. The only shared state is the lazily created singleton.
 */
package app.core;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Gift;

import app.api.GiftService;

/**
 * The gift requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class GiftProvider extends ServiceProvider implements GiftService {

    /**
     * The single shared provider. It stays null until the first getInstance call and is then
     * reused for the life of the process.
     */
    private static GiftProvider instance;

    /**
     * synchronized so two threads making the first call cannot both see null and build two
     * providers. The instance is handed out typed as the GiftService interface.
     */
    public static synchronized GiftService getInstance() {
        if (instance == null) {
            instance = new GiftProvider();
        }
        return instance;
    }

    /**
     * amount is sent as a string and couponId as an int. other_param is the field that sets this
     * call apart from the note and room variants.
     */
    @Override
    public void sendGift(String giftId, String receiverId, String roomId, String amount, int couponId, String otherParam, RequestDataCallback<Gift> callback) {
        post("/api/gifts/send_gift", Gift.class, callback, "gift_id", giftId, "receiver_id", receiverId, "room_id", roomId, "amount", amount, "coupon_id", couponId, "other_param", otherParam);
    }

    /**
     * Same gift, receiver, room, amount and coupon id as sendGift, but sends the coupon's type and
     * name in place of other_param, on its own path.
     */
    @Override
    public void sendGiftWithNote(String giftId, String receiverId, String roomId, String amount, int couponId, String couponType, String couponName, RequestDataCallback<Gift> callback) {
        post("/api/gifts/send_gift_with_note", Gift.class, callback, "gift_id", giftId, "receiver_id", receiverId, "room_id", roomId, "amount", amount, "coupon_id", couponId, "coupon_type", couponType, "coupon_name", couponName);
    }

    /**
     * Sends no amount field, unlike the other two send calls. It carries the coupon details plus a
     * free extra string.
     */
    @Override
    public void sendGiftToRoom(String giftId, String receiverId, String roomId, int couponId, String couponType, String couponName, String extra, RequestDataCallback<Gift> callback) {
        post("/api/gifts/send_gift_to_room", Gift.class, callback, "gift_id", giftId, "receiver_id", receiverId, "room_id", roomId, "coupon_id", couponId, "coupon_type", couponType, "coupon_name", couponName, "extra", extra);
    }

    /**
     * Here the caller supplies page directly as a string. requestUserList instead derives its page
     * from the previous reply.
     */
    @Override
    public void requestGiftListByPage(String page, String type, String roomId, String extra, RequestDataCallback<GiftListP> callback) {
        post("/api/gifts/request_gift_list_by_page", GiftListP.class, callback, "page", page, "type", type, "room_id", roomId, "extra", extra);
    }

    @Override
    public void requestGiftCategory(String categoryId, RequestDataCallback<GiftListP> callback) {
        post("/api/gifts/request_gift_category", GiftListP.class, callback, "category_id", categoryId);
    }

    /**
     * The page is not a parameter. nextPage derives it from response, the list last received, so
     * callers pass back the previous UserListP to move through the list.
     */
    @Override
    public void requestUserList(String userId, String giftType, UserListP response, RequestDataCallback<UserListP> callback) {
        post("/api/gifts/request_user_list", UserListP.class, callback, "user_id", userId, "gift_type", giftType, "page", nextPage(response));
    }

    @Override
    public void requestSelectNumber(RequestDataCallback<SelectNumberP> callback) {
        post("/api/gifts/request_select_number", SelectNumberP.class, callback);
    }
}
