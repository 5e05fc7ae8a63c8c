// Stand-in for the image-loading library's disk cache strategy: which results are kept in the result cache.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    /** Keep the finished result in the result cache. */
    RESULT,
    /** Keep nothing in the result cache. */
    NONE
}
