/*
 * Reads each message from the presenter by position and binds it into a left or right bubble
 * layout, chosen per message. Exactly one of picture and text is shown. The text holds the voice
 * length, the game label or result, or the content parsed from JSON. Taps go to the presenter's
 * SystemChatView with the row's current position.
 */
package systemchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Image;
import com.braletia.chatinput.R;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import common.JsonHelper;

/**
 * The messages of a chat, the partner's on the left and the user's on the right: the text, the
 * picture, the voice's length or the game (its result once played), and a mark on one that failed. A tap on a
 * message goes to the chat screen.
 */
public class SystemChatAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final SystemChatPresenter presenter;

    public SystemChatAdapter(Context context, SystemChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getMessageCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id itself serves as the view type, which getItemLayoutId hands back
        // unchanged.
        return presenter.getMessage(position).isSelfSend() ? R.layout.item_system_chat_right : R.layout.item_system_chat_left;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_system_chat_left;
    }

    @Override
    public void bindItem(@NonNull final BaseViewHolder holder, int position) {
        ChatMsgDM message = presenter.getMessage(position);
        holder.setVisible(R.id.iv_image, message.isImage())
                .setVisible(R.id.tv_content, !message.isImage())
                .setVisible(R.id.tv_failed, message.getStatus() == ChatMsgDM.FAILED);
        if (message.isImage()) {
            Image image = message.getImage();
            // Falls back to the local picture when there is no preview URL.
            holder.loadImageDefault(R.id.iv_image, TextUtils.isEmpty(image.getPreview_url()) ? image.getLocal_url() : image.getPreview_url());
        } else if (message.isAudio()) {
            // Shows whole seconds by integer division, so 2,500 ms shows 2".
            holder.setText(R.id.tv_content, message.getAudio().getDuration() / 1000 + "\"");
        } else if (message.isGame()) {
            String result = message.getGame().getResult();
            // Uses the dice label for "game/dice" and the guessing game label for any other game
            // type.
            int game = "game/dice".equals(message.getContentType()) ? R.string.dice : R.string.guessing_game;
            holder.setText(R.id.tv_content, TextUtils.isEmpty(result) ? context.getString(game) : result);
        } else {
            // Content that does not parse into a Content object shows as empty text.
            Content content = JsonHelper.parseObject(message.getContent(), Content.class);
            holder.setText(R.id.tv_content, content == null ? "" : content.getContent());
        }
        // The click reads getAdapterPosition when tapped, so the position stays correct after rows
        // are inserted or removed above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SystemChatView) presenter.getView()).onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
