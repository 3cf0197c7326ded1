package skin;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;

/**
 * The app's skin for tappable views: the theme's pressed feedback over what they show.
 */
public class SkinManager {
    private static SkinManager instance;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void applySkin(View view) {
        // Foregrounds can only be set from API 23 on; a view that already has one keeps it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && view.getForeground() == null) {
            TypedValue value = new TypedValue();
            // Resolves the theme's pressed-feedback drawable; true follows references through to
            // its resource id.
            view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            view.setForeground(view.getContext().getDrawable(value.resourceId));
        }
    }

    /**
     * The app has one theme, so there is nothing to apply.
     */
    public void applyTheme() {
    }

    /**
     * The app has one theme, so there is nothing to refresh.
     */
    public void refreshTheme() {
    }
}
