package share;

import android.content.Context;

/**
 * Shows the poster invitation the server gives, and copies its link.
 */
public class PosterShareDialog extends LinkShareDialog {

    /**
     * Behaves as LinkShareDialog; only the type passed in differs.
     */
    public PosterShareDialog(Context context, String type) {
        super(context, type);
    }
}
