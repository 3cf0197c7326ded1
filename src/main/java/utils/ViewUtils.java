/*
 * Sets a view's visibility through one private helper that skips a null view, so callers need not
 * check whether the view was found.
 */
package utils;

import android.view.View;

/**
 * Shows and hides views that may be missing.
 */
public class ViewUtils {

    public static void visible(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void invisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    public static void gone(View view) {
        setVisibility(view, View.GONE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
