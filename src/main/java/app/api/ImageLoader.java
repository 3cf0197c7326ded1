/*
 * Declares image operations: loading a URL into an ImageView with an optional placeholder, circle
 * crop or radius, loading a Bitmap through a callback, blurring a Bitmap, clearing a cache and
 * setting a placeholder. Only blurBitmap returns its result directly; every other method returns
 * void.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

public interface ImageLoader {

    /**
     * The callback receives a Boolean result instead of the image; the flags choose caching,
     * circle cropping and round corners.
     */
    void loadImage(String url, ImageView imageView, int placeholderResId, boolean isNeedSave, boolean isNeedCircle, boolean isRoundCorner, RequestDataCallback<Boolean> requestDataCallback);

    void loadImageSimple(String url, ImageView imageView);

    Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, int sampling);

    void loadCircleImage(String url, ImageView imageView);

    void loadBitmap(String url, boolean isCircleCrop, RequestDataCallback<Bitmap> requestDataCallback);

    void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderResId);

    /**
     * Takes an int radius, unlike the boolean round-corner flag of loadImage.
     */
    void loadImageCallback(String url, ImageView imageView, int radius, RequestDataCallback<Boolean> requestDataCallback);

    void clearCache();

    void setPlaceholder(int resId, ImageView imageView, int placeholderType);
}
