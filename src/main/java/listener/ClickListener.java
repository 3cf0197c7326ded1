package listener;

import android.view.View;

/**
 * A click listener whose clicks arrive at onNormalClick.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Every click goes straight on; subclasses implement only onNormalClick.
        onNormalClick(view);
    }

    public abstract void onNormalClick(View view);
}
