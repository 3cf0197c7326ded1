/*
 * A Glide decoder that accepts every File and returns it unchanged, wrapped in a FileDataFetcher
 * resource; width, height and options are ignored.
 */
package app.file.loader;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;

/**
 * 直接把文件包装成资源返回
 */
public class FileModelLoader implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(File model, int width, int height, com.bumptech.glide.load.Options options) {
        return new FileDataFetcher(model);
    }

    /**
     * 是否能够处理这个数据
     */
    @Override
    public boolean handles(File model, com.bumptech.glide.load.Options options) {
        return true;
    }

}
