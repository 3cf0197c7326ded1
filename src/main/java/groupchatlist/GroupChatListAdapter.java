/*
 * Binds each group chat in the presenter's list to a row with its name, last message, avatar and
 * unread count, and opens that chat through the function router on a tap. Row data is read from
 * the presenter on every bind, so the adapter keeps no copy of its own.
 */
package groupchatlist;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.GroupChat;

import app.api.ServiceLocator;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import osb.yzxo.pnckmh.R;

/**
 * The group chats loaded: name, picture, last message and unread count; a tap opens the chat.
 */
public class GroupChatListAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final GroupChatListPresenter presenter;

    public GroupChatListAdapter(GroupChatListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getGroupChats().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_group_chat;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        final GroupChat groupChat = presenter.getGroupChats().get(position);
        // Only a count above zero becomes text, e.g. 3 becomes "3"; zero or less passes an empty
        // string to setTextOrHide.
        holder.setText(R.id.tv_name, groupChat.getName())
                .setText(R.id.tv_content, groupChat.getLast_message())
                .setTextOrHide(R.id.tv_unread, groupChat.getUnread_count() > 0 ? String.valueOf(groupChat.getUnread_count()) : "");
        holder.loadImageDefault(R.id.iv_avatar, groupChat.getAvatar_url());
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat object captured when the row was bound.
                ServiceLocator.getFunctionRouter().openGroupChat(groupChat);
            }
        }, groupChat);
    }
}
