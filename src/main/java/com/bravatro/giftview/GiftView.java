/*
 * A gift panel backed by a GiftPresenter. initView creates the presenter and wires the gift grid,
 * receiver strip, quantity list and buttons to it, so it must run before show, setOptionId or
 * setUserId. show loads data, and the presenter reports back through the GiftPageView methods;
 * requestDataFinish posts updateView to redraw. The picked gift position, the quantity and the
 * batch settings are kept here, while packs, receivers and their selection are kept in the
 * presenter. send chooses between batch, multi-select, room and single-user sends, and a success
 * reaches the callback.
 */
package com.bravatro.giftview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.Balance;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.util.Arrays;
import java.util.List;

import app.gift.presenter.GiftPresenter;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import app.ui.adapter.OnLoadMoreListener;
import app.ui.adapter.SelectNumberAdapter;
import views.GiftPageView;

/**
 * The gift panel: the packs of gifts as tabs, the gifts of the pack picked, the quantity, the
 * receivers where the panel picks them, the diamonds left and the send button. GiftPresenter loads
 * and sends; a batch panel sends to the ids (or everyone of a sex) it is given, a room's to its
 * receiver or the receivers picked, any other to one user. The callback hears of the gift sent.
 */
public class GiftView extends FrameLayout implements GiftPageView {
    /** The source types whose gifts go to a room. */
    private static final List<String> ROOM_TYPES = Arrays.asList("live", "groupchat", "groupmember", "galnorio", "full_voice_room");

    /**
     * Where the gifts sent from the panel are shown.
     */
    public interface Host {
        /**
         * Called after a successful send with the gift and the quantity picked, as text.
         */
        void showGiftWithMessage(Gift gift, String giftNumber);

        /**
         * Called from release so the host can drop the gifts it is still showing.
         */
        void clearGifts();
    }

    /**
     * showGiftSent calls showGiftWithMessage first, then onSendGiftSuccess.
     */
    public interface Callback extends Host {
        void onSendGiftSuccess(Gift gift);
    }

    /**
     * Created in initView; until then both adapters report no items.
     */
    private GiftPresenter presenter;
    private Callback callback;
    private Activity activity;
    /**
     * Stays empty unless setOptionType is called, which keeps send off the batch path.
     */
    private String optionType = "";
    /**
     * all, sex and selectIds are only read on the batch path of send.
     */
    private boolean all;
    private String sex = "";
    private String selectIds = "";
    /**
     * Position of the picked gift in the current pack; -1 means none. Reset on every pack switch,
     * since a position belongs to one pack's list.
     */
    private int selectedGift = -1;
    /**
     * Starts at 1; also the quantity handed to the host after a send.
     */
    private int number = 1;
    private final GiftAdapter giftAdapter = new GiftAdapter();
    private final UserAdapter userAdapter = new UserAdapter();

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift, this);
        // Hidden until show.
        setVisibility(GONE);
    }

    /**
     * receiverId is the one user a gift goes to (-1: none); pickReceivers lists the receivers to
     * pick from.
     */
    public void initView(Activity activity, int receiverId, String sourceType, boolean pickReceivers) {
        this.activity = activity;
        presenter = new GiftPresenter(this);
        // -1 means no single receiver; setUserId can replace it later.
        presenter.setReceiverId(receiverId);
        presenter.setSourceType(sourceType);
        RecyclerView gifts = findViewById(R.id.rv_gifts);
        gifts.setLayoutManager(new GridLayoutManager(getContext(), 4));
        gifts.setAdapter(giftAdapter);
        RecyclerView users = findViewById(R.id.rv_users);
        users.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        users.setAdapter(userAdapter);
        // Reaching the end of the receiver strip asks the presenter for the next page.
        userAdapter.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMoreUsers();
            }
        };
        // show checks this container's visibility, so hiding it also skips loading receivers.
        setVisible(R.id.ll_users, pickReceivers);
        final RecyclerView numbers = findViewById(R.id.rv_numbers);
        numbers.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built once from the presenter's quantity options; tapping the quantity label refreshes
        // it before toggling it open.
        final SelectNumberAdapter numberAdapter = new SelectNumberAdapter(getContext(), presenter.getSelectNumbers());
        numberAdapter.setListener(new SelectNumberAdapter.OnNumberClickListener() {
            @Override
            public void onNumberClick(int position, SelectNumber selectNumber) {
                // Picking 10, for example, sets number to 10, shows "x10" and closes the list.
                number = selectNumber.getNum();
                ((TextView) findViewById(R.id.tv_number)).setText("x" + number);
                numbers.setVisibility(GONE);
            }
        });
        numbers.setAdapter(numberAdapter);
        findViewById(R.id.tv_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                numberAdapter.notifyDataSetChanged();
                numbers.setVisibility(numbers.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.tv_all_users).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toggle: with multi-select off it selects every loaded receiver, with it on it
                // clears them all.
                selectAllUsers(!presenter.isMultiSelect());
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOptionId(String optionId) {
        presenter.setOptionId(optionId);
    }

    /**
     * A type ending in "_batch" sends to the ids or the sex given.
     */
    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    /**
     * Replaces the single receiver given to initView.
     */
    public void setUserId(int userId) {
        presenter.setReceiverId(userId);
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSelectIds(String selectIds) {
        this.selectIds = selectIds;
    }

    public void setLeftBottomTip(String tip) {
        ((TextView) findViewById(R.id.tv_left_bottom_tip)).setText(tip);
    }

    /**
     * Shows the packs and gifts loaded, and the receivers.
     */
    public void updateView() {
        // Rebuilds the pack tabs from scratch on each call, marking the presenter's current pack.
        LinearLayout packs = findViewById(R.id.ll_packs);
        packs.removeAllViews();
        for (final GiftP pack : presenter.getGiftPacks()) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_gift_pack, packs, false);
            tab.setText(pack.getName());
            tab.setSelected(pack == presenter.giftPack);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching pack clears the picked gift, since its position referred to the
                    // old pack's list.
                    presenter.setGiftPack(pack);
                    selectedGift = -1;
                    updateView();
                }
            });
            packs.addView(tab);
        }
        // With packs loaded but none chosen, the first becomes current and the view is rebuilt;
        // the second pass finds a pack set and falls through to refresh the lists.
        if (presenter.giftPack == null && !presenter.getGiftPacks().isEmpty()) {
            presenter.setGiftPack(presenter.getGiftPacks().get(0));
            updateView();
            return;
        }
        giftAdapter.notifyDataSetChanged();
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the panel and loads its gifts, quantities and receivers.
     */
    public void show() {
        setVisibility(VISIBLE);
        // The receiver strip is reloaded only when the panel lets the user pick receivers.
        presenter.loadGifts("");
        presenter.loadSelectNumbers();
        if (findViewById(R.id.ll_users).getVisibility() == VISIBLE) {
            presenter.reloadUsers();
        }
    }

    public void release() {
        // Ends the presenter's work, then lets the host drop the gifts on show.
        presenter.onDestroy();
        if (callback != null) {
            callback.clearGifts();
        }
    }

    /**
     * Both presenter flags follow selected, and the selection is emptied first so that selecting
     * all cannot add a user twice.
     */
    private void selectAllUsers(boolean selected) {
        presenter.setMultiSelect(selected);
        presenter.setAllSelected(selected);
        presenter.clearSelectedUsers();
        if (selected) {
            for (User user : presenter.getUsers()) {
                presenter.addSelectedUser(user);
            }
        }
        userAdapter.notifyDataSetChanged();
    }

    private void send() {
        // A null gift, as when nothing is picked, stops the send with a toast.
        Gift gift = presenter.getGift(selectedGift);
        if (gift == null) {
            showToast(R.string.select_gift);
            return;
        }
        // With all set, the sex goes and the ids stay empty; otherwise the ids go. For example,
        // all false and selectIds "3,7" sends ("", "3,7", gift, number).
        if (optionType.endsWith("_batch")) {
            presenter.sendGiftToUsers(all ? sex : "", all ? "" : selectIds, gift, number);
        } else if (presenter.shouldUseMultiSelect()) {
            presenter.sendGiftToUsers("", presenter.joinSelectedUserIds(), gift, number);
        } else if (ROOM_TYPES.contains(presenter.getSourceType())) {
            presenter.sendGiftToRoom(gift, number, String.valueOf(presenter.getReceiverId()), presenter.getNote());
        } else {
            presenter.sendGift(gift, presenter.getNote(), number);
        }
    }

    private void setVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getContext().getString(resId));
    }

    @Override
    public void showProgress() {
        // Progress shows only when the host activity is a CoreActivity; otherwise these calls do
        // nothing.
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress();
        }
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean cancelOnTouchOutside) {
        // Only the message reaches the activity; the cancel flags are not passed on.
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress(getContext().getString(resId));
        }
    }

    @Override
    public void hideProgress() {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).hideProgress();
        }
    }

    /**
     * The presenter calls this before it keeps what it loaded, so the panel shows it afterwards.
     */
    @Override
    public void requestDataFinish() {
        // Posting puts the redraw on this view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    @Override
    public void showNoMoreUsers(boolean noMore) {
        setVisible(R.id.tv_no_more, noMore);
    }

    @Override
    public void showEmptyState(boolean empty) {
        setVisible(R.id.tv_empty_users, empty);
    }

    @Override
    public void updateDiamondAmount(int amount) {
        ((TextView) findViewById(R.id.tv_diamond)).setText(String.valueOf(amount));
    }

    @Override
    public void showGiftSent(Gift gift) {
        // number is read when the send succeeds, so a quantity changed during the request is the
        // one reported.
        if (callback != null) {
            callback.showGiftWithMessage(gift, String.valueOf(number));
            callback.onSendGiftSuccess(gift);
        }
    }

    @Override
    public void showBalance(Balance balance) {
        // The balance only updates the diamond count.
        updateDiamondAmount(balance.getAmount());
    }

    /**
     * Lists the current pack's gifts through the presenter.
     */
    private class GiftAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
        @Override
        public int getItemCount() {
            return presenter == null ? 0 : presenter.getGifts().size();
        }

        @Override
        public int getDefaultLayoutId() {
            return R.layout.item_gift;
        }

        @Override
        public void bindItem(@NonNull final BaseViewHolder holder, int position) {
            Gift gift = presenter.getGift(position);
            // Only the name is marked, by comparing the position with selectedGift.
            holder.setText(R.id.tv_name, gift.getName()).setSelected(R.id.tv_name, position == selectedGift);
            holder.loadImage(R.id.iv_gift, gift.getImage_url());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the holder's current position, not the bound one; a full refresh then
                    // moves the mark.
                    selectedGift = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Lists the loaded receivers through the presenter.
     */
    private class UserAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
        @Override
        public int getItemCount() {
            return presenter == null ? 0 : presenter.getUsers().size();
        }

        @Override
        public int getDefaultLayoutId() {
            return R.layout.item_gift_user;
        }

        @Override
        public void bindItem(@NonNull BaseViewHolder holder, int position) {
            final User user = presenter.getUser(position);
            // In multi-select a user's own flag marks it; otherwise only the presenter's single
            // target is marked.
            boolean picked = presenter.isMultiSelect() ? user.isSelect() : user == presenter.getTargetUser();
            holder.setText(R.id.tv_name, user.getNickname()).setSelected(R.id.tv_name, picked);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-select flips the user's flag and keeps the presenter's selection in
                    // step; single mode makes this user the only target.
                    if (presenter.isMultiSelect()) {
                        user.setSelect(!user.isSelect());
                        if (user.isSelect()) {
                            presenter.addSelectedUser(user);
                        } else {
                            presenter.removeSelectedUser(user);
                        }
                    } else {
                        presenter.setTargetUser(user);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
