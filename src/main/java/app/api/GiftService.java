/*
 * Declares the gift requests: three variants for sending a gift, paging and category lookup of the
 * gift list, a user list for a gift, and select-number options. Each result arrives through a
 * typed RequestDataCallback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Gift;

public interface GiftService {

    /**
     * The three send variants differ only in their trailing arguments; couponId is an int, while
     * the ids and the amount travel as strings.
     */
    void sendGift(String giftId, String receiverId, String roomId, String amount, int couponId, String otherParam, final RequestDataCallback<Gift> callback);

    void sendGiftWithNote(String giftId, String receiverId, String roomId, String amount, int couponId, String couponType, String couponName, final RequestDataCallback<Gift> callback);

    void sendGiftToRoom(String giftId, String receiverId, String roomId, int couponId, String couponType, String couponName, String extra, final RequestDataCallback<Gift> callback);

    void requestGiftListByPage(String page, String type, String roomId, String extra, final RequestDataCallback<GiftListP> callback);

    void requestGiftCategory(String categoryId, final RequestDataCallback<GiftListP> callback);

    void requestUserList(String userId, String giftType, UserListP response, final RequestDataCallback<UserListP> callback);

    void requestSelectNumber(final RequestDataCallback<SelectNumberP> callback);
}
