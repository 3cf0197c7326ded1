/*
 * Lists SelectNumber entries as rows of title and number, with a divider above every row except
 * the first, and reports row clicks with the position and the entry to an optional listener. The
 * list is held by reference and can be replaced or cleared through setNumbers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

public class SelectNumberAdapter extends RecyclerView.Adapter<SelectNumberAdapter.NumberViewHolder> {

    public OnNumberClickListener listener;
    public Context context;
    public List<SelectNumber> numbers;

    public SelectNumberAdapter(Context context, List<SelectNumber> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_number, parent, false);
        return new NumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        final SelectNumber selectNumber = numbers.get(position);
        holder.contentView.setText(selectNumber.getTitle());
        // Appending "" makes a String; an int passed to setText would be read as a string resource
        // id.
        holder.numberView.setText(selectNumber.getNum() + "");
        if (position == 0) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and captures this bind's position and entry; the
        // listener field is read at click time, so setListener also works after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNumberClick(position, selectNumber);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    /**
     * Null clears the list currently held, which may be the caller's own list. Neither branch
     * notifies the adapter, so callers must call a notify method afterward.
     */
    public void setNumbers(List<SelectNumber> numbers) {
        if (numbers == null) {
            this.numbers.clear();
        } else {
            this.numbers = numbers;
        }
    }

    public void setListener(OnNumberClickListener listener) {
        this.listener = listener;
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;
        public TextView numberView;
        public View splitLine;

        public NumberViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            numberView = itemView.findViewById(R.id.tv_number);
            splitLine = itemView.findViewById(R.id.view_line_split);
        }
    }

    public interface OnNumberClickListener {
        void onNumberClick(int position, SelectNumber selectNumber);
    }


}
