/*
 * Wraps Glide behind the ImageLoader interface as a process-wide singleton that keeps one context
 * and a shared default placeholder resource. init has to run first: until a context is set, every
 * load method returns early or reports false or null. loadImage is the main path. It resolves the
 * placeholder, shows it directly for empty URLs, and otherwise builds a Glide request whose
 * caching, animation and shape come from its flags. The other load methods are narrower Glide
 * calls for files, content URIs, bitmaps and rounded images, and blurBitmap picks a sampling
 * factor from bitmap size before calling BlurBuilder.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;
import com.app.ui.BlurBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import app.api.ImageLoader;
import drawable.LoadingDrawable;
import loading.LoadingAnimation;

/**
 * 图片管理器实现
 */
public class ImageLoaderImpl implements ImageLoader {
    /**
     * Stored and returned only. None of the Glide calls here read it.
     */
    public String cacheDir;
    /**
     * Set by the first init call only, and kept for the life of the singleton.
     */
    public Context context = null;
    /**
     * -1 means no default placeholder. loadImage treats -1 as the "nothing to show" case.
     */
    public static int placeholderResId = -1;

    public static ImageLoaderImpl instance;

    /**
     * Every call overwrites the shared default placeholder, even when the instance already exists;
     * getInstance() keeps it.
     */
    public static synchronized ImageLoaderImpl getInstanceWithResId(int resId) {
        if (instance == null) {
            instance = new ImageLoaderImpl();
        }
        placeholderResId = resId;
        return instance;
    }

    /**
     * Passes the current placeholder back in, so getInstance never changes it.
     */
    public static synchronized ImageLoaderImpl getInstance() {
        return getInstanceWithResId(placeholderResId);
    }

    public void init(Context context, String cacheDir) {
        // cacheDir is overwritten on every call, while the context is kept from the first call.
        this.cacheDir = cacheDir;
        if (this.context == null) {
            this.context = context;
        }
    }

    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public void clearCache() {
        // Glide's clearDiskCache has to run off the main thread, so it runs on a new thread that
        // checks the context itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void loadImage(String url, ImageView imageView, int placeholderResId, boolean isNeedSave,
                          boolean isNeedCircle, boolean isRoundCorner, RequestDataCallback<Boolean> loadBack) {

        // A zero or negative argument falls back to the shared default. If that default is also
        // -1, the value stays -1.
        if (placeholderResId <= 0) {
            //外界不传递占位图，则使用默认占位图
            placeholderResId = ImageLoaderImpl.placeholderResId;
        }
        // These cases report null, not false. Callers can therefore tell "not attempted" (null)
        // from a Glide failure (false) or success (true).
        if (context == null || imageView == null || (TextUtils.isEmpty(url) && placeholderResId == -1)) {
            if (loadBack != null) {
                loadBack.dataCallback(null);
            }
            return;
        }
        // An empty URL with a placeholder skips Glide entirely, and the callback still receives
        // null.
        if (TextUtils.isEmpty(url) && placeholderResId != -1) {
            imageView.setImageResource(placeholderResId);
            if (loadBack != null) {
                loadBack.dataCallback(null);
            }
        } else {
            RequestBuilder<Drawable> drawableTypeRequest;
            if (url.startsWith("file://video")){
                url = url.replace("file://video","");
                drawableTypeRequest = Glide.with(context)
                        .load(Uri.fromFile(new File(url)))
                        .placeholder(placeholderResId)
                        .error(placeholderResId)
                        .fallback(placeholderResId);
            }else {
                drawableTypeRequest = Glide.with(context)
                        .load(url)
                        .placeholder(placeholderResId)
                        .error(placeholderResId)
                        .fitCenter()
                        .fallback(placeholderResId);
            }


            //回调加载结果
            if (loadBack != null) {
                // Both handlers return false, so Glide still puts the loaded or error drawable
                // into the view after the callback runs.
                drawableTypeRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadBack.dataCallback(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                        loadBack.dataCallback(true);
                        return false;
                    }
                });
            }

            // WebP URLs keep Glide's default animation, and all other images appear without it.
            if (!isWebp(url)) {
                drawableTypeRequest.dontAnimate();
            }

            //是否需要缓存
            drawableTypeRequest.skipMemoryCache(!isNeedSave);
            // When isNeedSave is false, neither cache is used; when true, only the transformed
            // resource goes to disk.
            drawableTypeRequest.diskCacheStrategy(!isNeedSave ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE);

            //是否需要裁剪成圆形
            if (isNeedCircle) {
                drawableTypeRequest.circleCrop();
            }
            //是否需要圆角
            if (isRoundCorner) {
                // RoundedCorners takes its radius in pixels, so corners are 15 px regardless of
                // screen density.
                drawableTypeRequest.apply(RequestOptions.bitmapTransform(new RoundedCorners(15)));
            }
            drawableTypeRequest.into(imageView);
        }
    }

    /**
     * Matching is case-insensitive: ".webp" anywhere in the URL, or a trailing "!webp". For
     * example, "A.WEBP?w=1" counts as WebP.
     */
    public final boolean isWebp(String url) {
        if (!TextUtils.isEmpty(url)) {
            String result = url.toLowerCase();
            if (result.contains(".webp") || result.endsWith("!webp")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadBitmap(String url, boolean isCircleCrop, final RequestDataCallback<Bitmap> resultCallback) {
        // Without a context this reports null at once, and no request is made.
        if (context == null) {
            resultCallback.dataCallback(null);
            return;
        }
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(context)
                .asBitmap()
                .load(url);
        if (isCircleCrop) {
            bitmapRequest.circleCrop();
        }
        // The target receives the decoded bitmap itself instead of drawing it into a view. Success
        // delivers it, and failure delivers null.
        bitmapRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resultCallback != null) {
                    resultCallback.dataCallback(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                resultCallback.dataCallback(null);
            }
        });
    }

    @Override
    public void loadCircleImage(String url, ImageView view) {
        if (context == null) {
            return;
        }
        // The string is always treated as a local file path.
        Glide.with(context)
                .load(new File(url))
                .circleCrop()
                .into(view);
    }

    @Override
    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        if (imageView == null) {
            return;
        }
        // This always requests a circular, cached image, with no rounded corners and no callback.
        loadImage(url, imageView, placeholderResId, true, true, false, null);
    }

    public final boolean isContentUri(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        } else {
            return file.startsWith("content://");
        }
    }

    @Override
    public void loadImageSimple(String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // A null URL loads the shared default placeholder resource. An empty string goes to the
        // File branch instead.
        if (url == null) {
            Glide.with(context)
                    .load(placeholderResId)
                    .into(imageView);
        } else {

            if (isContentUri(url)) {
                Glide.with(context)
                        .load(Uri.parse(url))
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(new File(url))
                        .into(imageView);
            }
        }
    }

    @Override
    public void loadImageCallback(String url, ImageView imageView,
                                  int radius, final RequestDataCallback<Boolean> loadCallback) {
        if (context == null) {
            if (loadCallback != null) {
                loadCallback.dataCallback(false);
            }
            return;
        }
        // This always uses the shared default placeholder, caches the original source data on
        // disk, and rounds corners by the given pixel radius.
        Glide.with(context)
                .load(url)
                .placeholder(ImageLoaderImpl.placeholderResId)
                .error(ImageLoaderImpl.placeholderResId)
                .fallback(ImageLoaderImpl.placeholderResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (loadCallback != null) {
                            loadCallback.dataCallback(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (loadCallback != null) {
                            loadCallback.dataCallback(true);
                        }
                        return false;
                    }
                })
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new RoundedCorners(radius))
                .into(imageView);
    }

    @Override
    public void setPlaceholder(int resId, ImageView imageView, int placeholderType) {
        if (context != null && imageView != null) {
            // Type 2 plays the resource as a GIF, type 1 wraps it in a LoadingAnimation drawable,
            // and any other value loads it as a plain image.
            if (placeholderType == 2) {
                Glide.with(context)
                        .asGif()
                        .load(resId)
                        .into(imageView);
            }else if(placeholderType == 1){

                imageView.setImageDrawable(new LoadingDrawable(new LoadingAnimation(context, resId)));
            }else {
                Glide.with(context)
                        .load(resId)
                        .into(imageView);
            }
        }
    }

    @Override
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, int inSampleSize) {

        // Zero means choose automatically. Integer division is at least 1 only when width is at
        // least height, which picks the longer side. For example, 800x400 gives 800 and factor 8,
        // while 200x250 gives 250 and factor 2.
        if (inSampleSize == 0) {
            int longSide = (bitmap.getWidth() / bitmap.getHeight()) >= 1 ? bitmap.getWidth() : bitmap.getHeight();
            if (longSide >= 600) {
                inSampleSize = 8;
            } else if (longSide >= 300) {
                inSampleSize = 4;
            } else if (longSide >= 150) {
                inSampleSize = 2;
            } else {
                inSampleSize = 1;
            }
        }
        // Any exception while blurring returns null instead of a bitmap.
        try {
            return BlurBuilder.from(context)
                    .bitmap(bitmap)
                    .radius(radius)
                    .sampling(inSampleSize)
                    .blur();
        } catch (Exception e) {
            return null;
        }
    }
}
