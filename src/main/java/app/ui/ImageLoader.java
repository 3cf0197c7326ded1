package app.ui;

import android.widget.ImageView;

import app.api.ServiceFactory;

/**
 * The image loading that widgets use, over the app's image loader, with the placeholder it was
 * made with.
 */
public class ImageLoader {
    private final int placeholder;
    private final app.api.ImageLoader loader;

    public ImageLoader() {
        // The no-argument form uses -1 both as the placeholder and as the type handed to the
        // factory.
        this(-1);
    }

    public ImageLoader(int placeholder) {
        this.placeholder = placeholder;
        // The placeholder also picks the loader the factory returns, so wrappers made with
        // different placeholders may use different loaders.
        this.loader = ServiceFactory.getImageLoaderByType(placeholder);
    }

    public void loadImage(String url, ImageView imageView) {
        loadImageAt(url, imageView, placeholder);
    }

    public void loadImageDefault(String url, ImageView imageView) {
        // Same as loadImage: both use the placeholder given at construction.
        loadImageAt(url, imageView, placeholder);
    }

    public void loadImageAt(String url, ImageView imageView, int placeholder) {
        loader.loadImage(url, imageView, placeholder, true, false, false, null);
    }

    /**
     * Crops to a circle, as avatars are shown.
     */
    public void loadImagePlaceholder(String url, ImageView imageView, int placeholder) {
        loader.loadImageWithPlaceholder(url, imageView, placeholder);
    }

    public void loadImageResId(int resId, ImageView imageView) {
        loader.setPlaceholder(resId, imageView, 0);
    }

    public void loadImageResIdRounded(int resId, ImageView imageView) {
        loadImageResId(resId, imageView);
    }

    /**
     * The shared loader keeps nothing of this wrapper, so there is nothing to release.
     */
    public void onDestroy() {
    }
}
