/*
 * Binds each call record to a row, reading records and the current user from the presenter. It
 * names the other party and shows the record's content. Row taps and long presses go to the
 * presenter's view by position.
 */
package callrecord;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.draviria.callrecord.R;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * A call of the log: the peer's name and how the call went; taps and long presses go to the
 * view.
 */
public class CallRecordAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final CallRecordPresenter presenter;

    /**
     * The context field is inherited from the base adapter, so it is set here.
     */
    public CallRecordAdapter(Context context, CallRecordPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getCount();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_call_record;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, final int position) {
        CallRecord record = presenter.getItem(position);
        // The peer is whichever side is not the current user. With user id 5, a sender with id 5
        // and a receiver with id 9 give the receiver 9; any other sender, or a null one, yields
        // the sender.
        User peer = record.getSender() != null && record.getSender().getId() == presenter.getUser().getId() ? record.getReceiver() : record.getSender();
        // A null peer shows an empty name rather than failing.
        holder.setText(R.id.tv_nickname, peer == null ? "" : peer.getNickname());
        holder.setText(R.id.tv_content, record.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the view is told the row's
                // index at that time.
                presenter.view.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.view.onItemLongClick(position);
                // Returning true consumes the long press, so the plain click does not fire as
                // well.
                return true;
            }
        });
    }
}
