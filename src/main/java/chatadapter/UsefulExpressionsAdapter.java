/*
 * Binds each phrase of the list, by position, to the text view of one row, and gives every row's
 * text view the single click listener set on the adapter.
 */
package chatadapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.braletia.chatinput.R;

import java.util.List;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

/**
 * The strip of phrases above the chat input; a tap on one goes to the click listener.
 */
public class UsefulExpressionsAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
    private final List<String> expressions;
    /**
     * Stays null until set; each row takes whatever listener is set when it is bound, so rows
     * bound earlier keep the old one.
     */
    private View.OnClickListener onItemClickListener;

    public UsefulExpressionsAdapter(List<String> expressions, Context context) {
        this.expressions = expressions;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return expressions.size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_useful_expressions_item;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_item, expressions.get(position));
        // Every row shares one listener, which gets the tapped text view, so it can read the
        // phrase from that view's text.
        holder.findView(R.id.tv_item).setOnClickListener(onItemClickListener);
    }
}
