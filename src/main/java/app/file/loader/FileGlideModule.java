/*
 * Makes Glide load File models through FileModelLoader and leaves the builder's options unchanged.
 */
package app.file.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * Registers the file loader with Glide; the manifest names this module.
 */
public class FileGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend places this loader ahead of the others registered for File-to-File, so Glide
        // tries it first.
        registry.prepend(File.class, File.class, new FileModelLoader());
    }
}
