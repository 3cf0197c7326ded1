/*
 * Adapter that shows a fixed entry at position 0 followed by the quick replies' remarks, so item
 * positions are offset by one from the list. setData copies the replies into the adapter's own
 * list. A tap first reports the clicked view through onItemClick. It then calls onReplyClick for
 * the entry, or onQuickReplyClick with the matching reply.
 */
package com.braletia.chatinput.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.QuickReply;
import com.braletia.chatinput.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * The strip of quick replies above the chat input: first the entry to the replies themselves,
 * then each reply by its remark. Every tap is told to the listener, then what it was for.
 */
public class ChatQuickReplyAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final List<QuickReply> replies = new ArrayList<>();
    private QuickReplyListener listener;

    public interface QuickReplyListener {
        void onItemClick(View v);

        void onReplyClick();

        void onQuickReplyClick(QuickReply bean);
    }

    public ChatQuickReplyAdapter(Context context) {
        // context is a field of the base adapter, and bindItem reads it for the entry's label.
        this.context = context;
    }

    public void setListener(QuickReplyListener listener) {
        this.listener = listener;
    }

    public void setData(List<QuickReply> replies) {
        this.replies.clear();
        // A null list leaves the strip empty.
        if (replies != null) {
            this.replies.addAll(replies);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no replies, the entry cell is hidden too. Three replies give four items.
        return replies.isEmpty() ? 0 : replies.size() + 1;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_quick_reply;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        // Position 0 shows the fixed label, and position 2 shows the remark of replies.get(1).
        holder.setText(R.id.tv_reply, position == 0 ? context.getString(R.string.quick_reply) : replies.get(position - 1).getRemark());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap is ignored entirely, including onItemClick.
                if (listener == null) {
                    return;
                }
                listener.onItemClick(v);
                if (position == 0) {
                    listener.onReplyClick();
                } else {
                    listener.onQuickReplyClick(replies.get(position - 1));
                }
            }
        });
    }
}
