/*
 * Wraps a File as a Glide resource holding that same file.
 */
package app.file.loader;

import java.io.File;

public class FileDataFetcher extends com.bumptech.glide.load.resource.SimpleResource<File> {

    public FileDataFetcher(File model) {
        super(model);
    }

}
