package com.nordemex.iphone.launcher.theme.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * App-wide Glide defaults. Every Glide.with() call, including the wallpaper worker, gets these
 * caches and options.
 */
@GlideModule
public class AppGlideConfig extends AppGlideModule {

    /**
     * The L suffix keeps the product a long: 250 * 1024 * 1024 = 262,144,000 bytes.
     */
    private static final long DISK_CACHE_SIZE   = 250L * 1024 * 1024; // 250 MB
    /**
     * 40 * 1024 * 1024 = 41,943,040 bytes of decoded resources held in RAM.
     */
    private static final long MEMORY_CACHE_SIZE = 40L  * 1024 * 1024; // 40 MB

    /**
     * DATA caches only the fetched source, so resized results are decoded again on each load. The
     * timeout is 15,000 ms = 15 s.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Disk cache: original source data stored here
        builder.setDiskCache(
                new InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));

        // Memory cache: caps how many decoded resources stay in RAM at once
        builder.setMemoryCache(
                new LruResourceCache(MEMORY_CACHE_SIZE));

        // Default options for every request — can be overridden per-call
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .timeout(15_000));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With parsing off, Glide modules declared through manifest meta-data are ignored.
        return false; // reduces startup overhead
    }
}
