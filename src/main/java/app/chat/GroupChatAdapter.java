/*
 * Picks the layout for each group chat message and uses that layout id as the RecyclerView view
 * type. getItemViewType asks the presenter for the message at a position, classifies it with
 * layoutOf, and getLayoutResId hands the id straight back for inflation. Most message kinds have a
 * left and a right variant, chosen by whether the current user sent the message. The adapter also
 * carries a bottom-scroll listener field and its setter.
 */
package app.chat;

import com.app.model.protocol.bean.Chat;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

import groupchat.GroupChatPresenter;

import osb.yzxo.pnckmh.R;

public abstract class GroupChatAdapter extends BaseViewHolderAdapter<BaseViewHolder> {

    public ScrollBottomListener bottomListener;
    public GroupChatPresenter presenter;

    @Override
    public int getLayoutResId(int viewType) {
        // The view type already is a layout resource id (see getItemViewType), so it is returned
        // unchanged with no lookup table.
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // presenter must be set before the list asks for view types, because it is read here
        // without a null check.
        return layoutOf(presenter.getChat(position));
    }

    /**
     * The layout of a chat message of its kind; the family chat shows its messages in them too.
     */
    public static int layoutOf(Chat chat) {
        // A missing message falls back to the tip layout rather than the undefined one.
        if (chat != null) {
            // Tests run in this order, so a message that is both a tip and another kind gets the
            // tip layout.
            if (chat.isTip()) {
                return R.layout.item_group_msg_tip_qiny;//消息提示
            } else if (chat.isText()) {//文字消息
                return chat.isSelfSend() ? R.layout.item_group_msg_text_right_aikt : R.layout.item_group_msg_text_left_ouoj;
            } else if (chat.isImage()) {//图片消息
                return chat.isSelfSend() ? R.layout.item_group_msg_img_right_wgyg : R.layout.item_group_msg_img_left_ndui;
            } else if (chat.isAudio()) {//语音消息
                return chat.isSelfSend() ? R.layout.item_group_msg_audio_right_bqbv : R.layout.item_group_msg_audio_left_ubbn;
            } else if (chat.isGift()) {//礼物消息
                return chat.isSelfSend() ? R.layout.item_group_msg_gift_right_xlbh : R.layout.item_group_msg_gift_left_bqbv;
            } else if (chat.isGameFinger() || chat.isGameDice()) {//游戏消息
                return chat.isSelfSend() ? R.layout.item_group_msg_game_right_lvhy : R.layout.item_group_msg_game_left_fxqc;
            } else if (chat.isRedPacket()) {//红包消息
                return chat.isSelfSend() ? R.layout.item_group_msg_red_packet_right_yeum : R.layout.item_group_msg_red_packet_left_csnt;
            } else {
                // Unrecognised kinds get one layout with no left or right split.
                return R.layout.item_group_msg_undefined_tcle;
            }
        } else {
            return R.layout.item_group_msg_tip_qiny;
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    public void setBottomListener(ScrollBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public interface ScrollBottomListener {
        void onBottomReached(boolean isScrollDown);
    }
}
