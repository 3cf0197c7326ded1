package groupchat;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;

import app.chat.GroupChatAdapter;
import app.ui.adapter.BaseViewHolder;
import osb.yzxo.pnckmh.R;

/**
 * The messages of a group chat in the layout of their kind: the sender's name, and the text, the
 * picture, the voice's length, the gift, the game's result or the red packet.
 */
public class GroupChatMessageAdapter extends GroupChatAdapter {

    public GroupChatMessageAdapter(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getMessageCount();
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        // Positions come from getMessageCount, so getChat does not return its out-of-range null
        // here.
        Chat chat = presenter.getChat(position);
        if (chat.getSender() != null) {
            holder.setText(R.id.tv_nickname, chat.getSender().getNickname());
        }
        if (chat.isImage()) {
            holder.loadImageDefault(R.id.iv_image, chat.getImage().getPreview_url());
        } else if (chat.isAudio()) {
            // The duration is shown in whole seconds by integer division. For example, 2500
            // becomes 2".
            holder.setText(R.id.tv_content, chat.getAudio().getDuration() / 1000 + "\"");
        } else if (chat.isGift()) {
            Gift gift = chat.getGift();
            // For example, a gift named Rose with a count of 3 shows "Rose x3".
            holder.setText(R.id.tv_content, gift.getName() + " x" + gift.getNum());
        } else if (chat.isGameDice() || chat.isGameFinger()) {
            holder.setText(R.id.tv_content, chat.getGame().getResult());
        } else if (chat.isRedPacket()) {
            holder.setText(R.id.tv_content, chat.getRedPacket().getContent());
        } else if (chat.isText() || chat.isTip()) {
            holder.setText(R.id.tv_content, chat.getContentObject().getContent());
        }
    }
}
