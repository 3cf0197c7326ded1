package galnorio;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.RedPacket;

import app.chat.GroupChatAdapter;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import bzq.vnui.pccnth.R;

/**
 * The family chat's messages in the group chat's layouts (GroupChatAdapter.layoutOf): the
 * sender's name (a tap shows the member), and the text, the picture, the voice's length, the
 * game's result, the red packet or the tip; a failed one is marked. A tap on a message goes to the
 * presenter, a long press to the screen's menu.
 */
public class GalnoRioAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final GalnoRioPresenter presenter;
    private final ChatLongClickListener longClickListener;

    public interface ChatLongClickListener {
        void onChatLongClick(View view, int position);
    }

    public GalnoRioAdapter(GalnoRioPresenter presenter, ChatLongClickListener longClickListener) {
        this.presenter = presenter;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return presenter.getChatMessages().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout id from GroupChatAdapter.layoutOf. getLayoutResId passes it
        // through, so each kind of message inflates its own layout.
        return GroupChatAdapter.layoutOf(presenter.getChatAt(position));
    }

    @Override
    public int getLayoutResId(int viewType) {
        return viewType;
    }

    @Override
    public int getDefaultLayoutId() {
        // There is no shared layout; every row takes its layout from its view type.
        return 0;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        final Chat chat = presenter.getChatAt(position);
        // Only a message with a sender gets a name and a tap, and the tap loads that sender by id.
        if (chat.getSender() != null) {
            holder.setText(R.id.tv_nickname, chat.getSender().getNickname());
            holder.setClick(R.id.tv_nickname, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadUser(chat.getSender().getId());
                }
            }, chat);
        }
        // The bubble defaults to the text view, and only a picture switches it to the image view.
        // The taps below go on whichever bubble was chosen.
        int bubble = R.id.tv_content;
        if (chat.isImage()) {
            bubble = R.id.iv_image;
            holder.loadImageDefault(bubble, chat.getImage().getPreview_url());
        } else if (chat.isAudio()) {
            // The stored duration is shown unchanged, followed by a double quote mark.
            holder.setText(bubble, chat.getAudio().getDuration() + "\"");
        } else if (chat.isGameDice() || chat.isGameFinger()) {
            holder.setText(bubble, chat.getGame().getContent() + " " + chat.getGame().getResult());
        } else if (chat.isRedPacket()) {
            RedPacket redPacket = chat.getRedPacket();
            // The status text is appended after a space only when it is non-empty. For example,
            // "Lucky" and "Opened" give "Lucky Opened".
            holder.setText(bubble, TextUtils.isEmpty(redPacket.getStatus_text()) ? redPacket.getContent() : redPacket.getContent() + " " + redPacket.getStatus_text());
        } else if (chat.getContent() != null) {
            holder.setText(bubble, chat.getContentObject().getContent());
        }
        holder.setClick(bubble, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound.
                presenter.onChatClick(v, position);
            }
        }, chat);
        holder.setLongClick(bubble, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onChatLongClick(v, position);
                // Returning true consumes the long press, so the bubble's tap does not also fire.
                return true;
            }
        }, chat);
        // A message that failed to send is marked red; a tap sends it again.
        holder.itemView.setBackgroundColor(chat.getStatus() == -1 ? 0xFFFFD6D6 : 0);
    }
}
