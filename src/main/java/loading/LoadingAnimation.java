package loading;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A loading spinner: the given picture, turning one round a second.
 */
public class LoadingAnimation {
    private final Drawable picture;
    private final long start = System.currentTimeMillis();

    public LoadingAnimation(Context context, int resId) {
        picture = ContextCompat.getDrawable(context, resId);
    }

    public Drawable getPicture() {
        return picture;
    }

    /**
     * The angle of the picture now.
     */
    public float getDegrees() {
        // The remainder is taken before scaling. Example: 2500 ms since start gives 500, and 500 *
        // 360 / 1000 = 180 degrees.
        return (System.currentTimeMillis() - start) % 1000 * 360f / 1000;
    }
}
