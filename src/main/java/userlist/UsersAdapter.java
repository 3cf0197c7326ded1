/*
 * Draws each user of the presenter's list as a checkable text row, reading the users, the picks
 * and the toggling from UsersPresenter, so the adapter holds no data of its own. A check mark
 * shows only while editMode is true, and a tap asks the presenter to toggle the user and redraws
 * that row.
 */
package userlist;

import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;

/**
 * The users of a list, each with a check mark in the editing mode; tapping one picks it.
 */
public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final UsersPresenter presenter;
    /**
     * Setting this redraws nothing, so rows already drawn keep their old marks until they are
     * bound again.
     */
    public boolean editMode = false;

    public UsersAdapter(UsersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckedTextView view = new CheckedTextView(parent.getContext());
        // 16 dp turned into pixels; at density 2.0 that is 32 px, with the int cast dropping any
        // fraction.
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 16);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final User user = presenter.getUsers().get(position);
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(user.getNickname());
        boolean picked = presenter.isSelected(user);
        // 0 means no drawable outside editing; in it, the platform's on or off checkbox by whether
        // the id is picked.
        view.setCheckMarkDrawable(!editMode ? 0 : picked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        view.setOnClickListener(v -> {
            presenter.toggle(user);
            // The position is read at tap time, since the row may have moved after binding; toggle
            // does nothing outside editing, yet the row is still redrawn.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }
}
