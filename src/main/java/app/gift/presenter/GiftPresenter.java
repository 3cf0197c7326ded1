/*
 * Presenter behind a gift panel. It loads gift packs, special number choices and a paged list of
 * possible receivers through the gift service, and keeps them in lists that the view reads by
 * index. It sends a gift to one receiver, to a batch of selected users or to a room. sourceType
 * and optionId should be set before loading or sending, because most requests carry them and the
 * user extraction and room type mapping branch on sourceType. Every callback reports back through
 * the view. onDestroy sets the view to null, which is why each callback checks it first. The
 * presenter also listens for "order" events to refresh the shown balance.
 */
package app.gift.presenter;

import app.api.GiftService;
import app.api.ServiceLocator;

import android.text.TextUtils;

import app.ui.BaseUserPresenter;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.view.IView;
import views.GiftPageView;

import event.EventRegistry;
import event.EventListener;

public class GiftPresenter extends BaseUserPresenter implements EventListener {
    public GiftPageView view;
    public GiftService model;
    /**
     * Holds the last gift list response with error 0. It stays null until giftsCallback succeeds,
     * and a later error keeps the previous one.
     */
    public GiftListP giftList; // 礼物列表数据
    /**
     * Filled by setGiftPack from the chosen pack. It is a separate list, so clearing it does not
     * clear the pack's own list.
     */
    public List<Gift> gifts;
    public GiftP giftPack;
    public List<SelectNumber> selectNumbers;
    /**
     * Replaced from a response's ranks only when that ranks list is non-empty.
     */
    public List<GiftP> giftPacks;
    /**
     * Accumulates users across pages. reloadUsers empties it indirectly, through the callback.
     */
    public List<User> users;
    /**
     * The last accepted page, passed back to requestUserList as the paging cursor. While its users
     * and members are both null, no page has been taken yet.
     */
    public UserListP pagedUsers;
    public Recharge recharge;
    public User targetUser;//目标用户（礼物接收人）
    public String optionId = "";
    public String sourceType = "normal";//礼物来源类型
    /**
     * Stays 0 until setTargetUser or setReceiverId is called. A single send then posts "0" as the
     * receiver.
     */
    public int receiverId;//礼物接收人id
    /**
     * Keyed by user id, so selecting the same user twice keeps a single entry.
     */
    public Map<Integer, User> selectedUsers = new HashMap<>();
    public boolean multiSelect;//标识当前是否多选送礼物
    public String extraInfo;
    public String note;

    public GiftPresenter(GiftPageView view) {
        this.view = view;
        model = ServiceLocator.getGiftService();
        gifts = new ArrayList<>();
        selectNumbers = new ArrayList<>();
        giftPacks = new ArrayList<GiftP>();
        users = new ArrayList<>();
        pagedUsers = new UserListP();
        // Registered under this instance as key, so onDestroy unregisters only this presenter and a
        // second live instance keeps its own registration.
        EventRegistry.getInstance().register(this, "order", false, this);
    }

    @Override
    public IView getView() {
        return view;
    }

    @Override
    public void onStatusChanged(int status) {
    }

    public UserListP getPagedUsers() {
        return pagedUsers;
    }

    /**
     * 重新加载用户
     */
    public void reloadUsers() {
        // Nulling both fields makes extractUsers(pagedUsers) return null whichever sourceType is
        // set. The callback then clears the accumulated list and skips the duplicate-page check.
        pagedUsers.setUsers(null);
        pagedUsers.setMembers(null);
        model.requestUserList(sourceType, optionId, pagedUsers, usersCallback);
    }

    /**
     * 加载更多的用户
     */
    public void loadMoreUsers() {
        // The check uses the last accepted page. No request is made once it reports the final
        // page.
        if (pagedUsers.isLastPaged()) {
            view.showNoMoreUsers(true);
        } else {
            model.requestUserList(sourceType, optionId, pagedUsers, usersCallback);
        }
    }

    /**
     * 请求用户列表的回调
     */
    public RequestDataCallback<UserListP> usersCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP userList) {
            // Finishes the view's loading state before handleProtocol, so it ends even when the
            // response is rejected.
            if (view != null) {
                view.requestDataFinish();
            }
            if (!handleProtocol(userList, true)) {
                return;
            }
            if (view == null) {
                return;
            }
            if (userList.getError() == 0) {
                // 当前还没有用户记录时,先清空列表
                if (extractUsers(pagedUsers) == null) {
                    getUsers().clear();
                }
                // 数据重复了 直接返回
                if (extractUsers(pagedUsers) != null && pagedUsers.getCurrent_page() == userList.getCurrent_page()) {
                    return;
                }
                // From here on the new page is the cursor for loadMoreUsers. Example: page 2
                // arrives twice. The first copy is appended and becomes pagedUsers. The second has
                // current_page 2, equal to the stored one, so it returns at the duplicate check
                // and nothing is appended twice.
                pagedUsers = userList;
                if (extractUsers(userList) != null) {
                    getUsers().addAll(extractUsers(userList));
                }
                // Reports emptiness of the merged list, not of the page just received.
                view.showEmptyState(getUsers().isEmpty());
            } else {
                view.showToast(userList.getError_reason());
            }
        }
    };

    /**
     * 根据记录抽取用户组
     */
    public List<User> extractUsers(UserListP userList) {
        // Only groupchat and full_voice_room read the users field. Every other type, including the
        // default "normal", reads members.
        if ("groupchat".equals(sourceType) || "full_voice_room".equals(sourceType)) {
            return userList.getUsers();
        } else {
            return userList.getMembers();
        }
    }

    /**
     * 加载特殊选号
     */
    public void loadSelectNumbers() {
        model.requestSelectNumber(new RequestDataCallback<SelectNumberP>(false, false, this) {
            @Override
            public void dataCallback(SelectNumberP response) {
                if (!handleProtocol(response, true)) {
                    return;
                }
                // Runs on any response that handleProtocol accepts, so an error response leaves
                // the list empty rather than stale.
                selectNumbers.clear();
                if (response.getError() == 0) {
                    if (response.getList() != null) {
                        selectNumbers.addAll(response.getList());
                    }
                } else {
                    if (view != null) {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void showResourceToast(int resourceId) {
        if (view != null) {
            view.showToast(resourceId);
        }
    }

    public void showMessageToast(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    public Gift getGift(int index) {
        // An out-of-range index gives null instead of throwing. For example, index 5 with five
        // gifts returns null.
        return index >= 0 && index < gifts.size() ? gifts.get(index) : null;
    }

    /**
     * 获取特殊选号
     */
    public List<SelectNumber> getSelectNumbers() {
        return selectNumbers;
    }

    /**
     * 设置礼物包
     */
    public void setGiftPack(GiftP giftPack) {
        // A null pack is ignored, and the previous pack and gift list stay as they were.
        if (giftPack == null) {
            return;
        }
        this.giftPack = giftPack;
        // Normal and noble packs take their gifts, and bag packs take their props. A pack of none
        // of these types, or a bag with null props, leaves the list empty.
        gifts.clear();
        if (giftPack.isNormal()) {
            if (giftPack.getGifts() != null) {
                gifts.addAll(giftPack.getGifts());
            }
        } else if (giftPack.isNoble()) {
            if (giftPack.getGifts() != null) {
                gifts.addAll(giftPack.getGifts());
            }
        } else if (giftPack.isBag() && giftPack.getProps() != null) {
            gifts.addAll(giftPack.getProps());
        }
    }

    public GiftListP getGiftList() {
        return giftList;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<GiftP> getGiftPacks() {
        return giftPacks;
    }

    /**
     * 加载礼物数据
     */
    public void loadGifts(String giftId) {
        // For "galnorio" only optionId is sent. Other types request a page using sourceType,
        // optionId, the given giftId and receiverId as a string.
        if (TextUtils.equals("galnorio", sourceType)) {
            model.requestGiftCategory(optionId, giftsCallback);
        } else {
            MLog.i("shizhe"," optionId gifts "+optionId);
            model.requestGiftListByPage(sourceType, optionId, giftId, String.valueOf(receiverId), giftsCallback);
        }
    }

    public RequestDataCallback<GiftListP> giftsCallback = new RequestDataCallback<GiftListP>(false, false, this) {
        @Override
        public void dataCallback(GiftListP response) {
            if (view != null) {
                view.requestDataFinish();
            }
            if (!handleProtocol(response, false)) {
                return;
            }
            if (response.getError() == 0) {
                // recharge and giftList change only on error 0, so getRecharge keeps the last good
                // value after a failed load.
                recharge = response.getRecharge();
                giftList = response;
                if (response.getRanks() != null && response.getRanks().size() > 0) {
                    getGiftPacks().clear();
                    getGiftPacks().addAll(response.getRanks());
                }
                if (view != null) {
                    view.updateDiamondAmount(response.getDiamond_amount());
                }
            } else {
                if (view != null) {
                    view.showToast(response.getError_reason());
                }
            }
        }
    };

    /**
     * 发送礼物给一个用户
     */
    public void sendGift(final Gift gift, String note, int giftNumber) {
        if (view != null) {
            view.showProgress(R.string.loading, false, true);
        }
        // Captured before the request, so a setTargetUser or setReceiverId call during the request
        // does not change the id written onto the result.
        final int receiver = receiverId;
        model.sendGift(sourceType, note, String.valueOf(receiver), gift.getId(), giftNumber, optionId, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift data) {
                if (view != null) {
                    view.hideProgress();
                }
                if (!handleProtocol(data, false)) {
                    return;
                }
                if (data.isSuccess()) {// 送礼成功
                    // The result is stamped with the receiver it was sent to before the view shows
                    // it.
                    data.setReceiver_id(receiver);
                    if (view != null) {
                        view.showGiftSent(data);
                    }
                } else {
                    if (view != null) {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 发送礼物给一批用户
     */
    public void sendGiftToUsers(String sex, String userIds, Gift gift, int giftCount) {
        MLog.d("songjun", "selectIds:"+userIds+"--type:"+sex);
        model.sendGiftToRoom(sourceType, userIds, gift.getId(), giftCount, optionId, sex, extraInfo, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift data) {
                // Progress is hidden only when handleProtocol accepts the response. A rejected
                // response leaves the indicator up.
                if (handleProtocol(data, false)) {
                    if (view != null) {
                        view.hideProgress();
                    }
                    if (data.isSuccess()) {// 送礼成功
                        if (view != null) {
                            // Multi-select is switched off only on success while a view is
                            // attached. After a failure the selection mode stays on.
                            setMultiSelect(false);
                            view.showGiftSent(data);
                        }
                    } else {
                        if (view != null) {
                            view.showToast(data.getError_reason());
                        }
                    }
                }
            }
        });
    }

    /**
     * 向房间发送礼物
     */
    public void sendGiftToRoom(Gift gift, final int number, String receiverId, String note) {
        if (view != null) {
            view.showProgress(R.string.loading, false, true);
        }
        // 根据来源类型确定上送的source_type的值
        String type = "normal";
        // Example: "groupmember" and "groupchat" both map to "group". An unlisted type such as
        // "normal" keeps the default "normal".
        if (TextUtils.equals("live", sourceType)) {
            type = "room";
        } else if (TextUtils.equals("groupchat", sourceType) || TextUtils.equals("groupmember", sourceType)) {
            type = "group";
        } else if (TextUtils.equals("galnorio", sourceType)) {
            type = "family";
        } else if (TextUtils.equals("full_voice_room", sourceType)) {
            type = "voice_room";
        }
        // This is the presenter's own receiverId, not the receiverId parameter sent to the server.
        // Only this stored value can replace the id in the response.
        final int storedReceiverId = getReceiverId();
        model.sendGiftWithNote(type, optionId, receiverId, gift.getId(), number, note, extraInfo, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift data) {
                if (view != null) {
                    view.hideProgress();
                }
                if (!handleProtocol(data, false)) {
                    return;
                }
                if (data.isSuccess()) {// 送礼成功
                    // The receiver id stored at call time overrides the one in the response only
                    // when positive. A zero or negative id leaves the server's value.
                    if (storedReceiverId > 0) {
                        data.setReceiver_id(storedReceiverId);
                    }
                    if (view != null) {
                        view.showGiftSent(data);
                    }
                } else {
                    if (view != null) {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }

    public Recharge getRecharge() {
        return recharge;
    }

    /**
     * 查看目标用户
     */
    public User getTargetUser() {
        return this.targetUser;
    }

    /**
     * 根据索引获取用户
     */
    public User getUser(int index) {
        return index >= 0 && index < users.size() ? users.get(index) : null;
    }

    /**
     * 设置目标用户
     */
    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
        // targetUser must not be null, or getId throws NullPointerException. Both fields are set
        // together, so later sends use this user's id.
        receiverId = this.targetUser.getId();
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same instance key used in the constructor, so no further order
        // events reach a destroyed presenter.
        EventRegistry.getInstance().unregister(this);
        if (gifts != null) {
            gifts.clear();
        }
        if (giftPack != null && giftPack.getGifts() != null) {
            // Clears the pack's own gift list as well, because setGiftPack copied it into gifts
            // rather than sharing it.
            giftPack.getGifts().clear();
        }
        if (giftPacks != null) {
            giftPacks.clear();
        }
        // With the view null, callbacks still arriving skip every view call.
        view = null;
        MLog.d("ansen", "GiftPresenter 销毁");
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setReceiverId(int recId) {
        receiverId = recId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setOptionId(String optionId) {
        MLog.i("shizhe"," optionId setOptionId "+optionId);
        this.optionId = optionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void addSelectedUser(User user) {
        // Re-adding a user with an id already present replaces the stored object.
        selectedUsers.put(user.getId(), user);
    }

    public void removeSelectedUser(User user) {
        selectedUsers.remove(user.getId());
    }

    public void clearSelectedUsers() {
        selectedUsers.clear();
    }

    /**
     * Each id is followed by a comma, including the last. For example, ids 3 and 7 give "3,7," in
     * HashMap iteration order, and an empty selection gives "".
     */
    public String joinSelectedUserIds() {
        StringBuilder ids = new StringBuilder("");
        for (int id : selectedUsers.keySet()) {
            ids.append(id).append(",");
        }
        return ids.toString();
    }

    public void setMultiSelect(boolean multi) {
        multiSelect = multi;
    }

    // 是否使用了多选送礼（全员语音房）
    public boolean shouldUseMultiSelect() {
        // Both must hold. The multi flag alone is not enough outside the full voice room.
        return multiSelect
                && TextUtils.equals(sourceType, "full_voice_room");
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Sets the select flag on every loaded user but leaves selectedUsers unchanged, so the two can
     * disagree.
     */
    public void setAllSelected(boolean selected) {
        if (users == null) {
            return;
        }
        for (User user : users) {
            user.setSelect(selected);
        }

    }

    @Override
    public void onEvent(String action, List message) {
        if (TextUtils.equals(action, "order")) {
            // Expects a RechargeOrder as the first element. An empty list throws
            // IndexOutOfBoundsException, and any other type throws ClassCastException.
            RechargeOrder order = (RechargeOrder) message.get(0);
            // The balance is shown only when a view is attached, the balance is present and its
            // account type is 1.
            if (view != null && order.getBalance() != null && order.getBalance().getAccount_type() == 1) {
                view.showBalance(order.getBalance());//更新余额
            }
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
