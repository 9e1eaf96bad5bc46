/*
 * Holds shared constants; with these image options, a repeat display of the same URL can come from
 * the memory or disk cache.
 */
package com.lanvinor.mkdesign;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AppConstants {

    /**
     * Display options of the shared image views: kept in memory and on disk.
     */
    public static final DisplayImageOptions DEFAULT_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
}
