/*
 * Static accessors return the navigator held by AppController and image loaders from
 * ImageLoaderImpl. The typed variant passes its int unchanged to getInstanceWithResId.
 */
package app.api;

import app.core.AppController;
import app.core.ImageLoaderImpl;

/**
 * 服务工厂类。
 */
public class ServiceFactory {
    public static Navigator getUserService() {
        return AppController.getInstance();
    }
    public static ImageLoader getImageLoader() {
        return ImageLoaderImpl.getInstance();
    }
    public static ImageLoader getImageLoaderByType(int type) {
        return ImageLoaderImpl.getInstanceWithResId(type);
    }
}
