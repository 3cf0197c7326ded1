/*
 * Shows the presenter's quick replies, one row each with remark and length. Tapping the remark
 * asks the page to edit it, tapping the length plays the reply's audio once, and a long press asks
 * the page to confirm deleting it by id and position. release stops audio through the shared audio
 * facade.
 */
package quickreplycore;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.QuickReply;

import app.audio.AudioFacade;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;
import k.i.w.i.m.quickreply.R;

/**
 * A quick reply: its remark (a tap edits it) and length (a tap plays it); a long press asks to
 * delete it.
 */
public class QuickReplyAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final QuickReplyPresenter presenter;

    public QuickReplyAdapter(Context context, QuickReplyPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getReplies().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_quick_reply_voice;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        final QuickReply reply = presenter.getReplies().get(position);
        holder.setText(R.id.tv_remark, reply.getRemark());
        // The length gets a trailing double quote, e.g. 12 shows as 12".
        holder.setText(R.id.tv_duration, reply.getDuration() + "\"");
        holder.setClick(R.id.tv_remark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.view.showReplyEditDialog(reply);
            }
        }, reply);
        holder.setClick(R.id.tv_duration, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Played once, without looping, through the same facade that release stops.
                AudioFacade.getInstance().playUrlNoLoop(reply.getAudio_url(), null);
            }
        }, reply);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is the one bound to this row, handed on with the id for the
                // presenter's deleteReply.
                presenter.view.confirmDeleteVoice(reply.getId(), position);
                // Returning true consumes the press so no click follows.
                return true;
            }
        });
    }

    /**
     * Stops a reply that plays.
     */
    public void release() {
        AudioFacade.getInstance().stopAudio();
    }
}
