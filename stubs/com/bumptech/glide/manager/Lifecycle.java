// Stand-in for the image-loading library's Lifecycle: where a request manager registers for start, stop and destroy.
package com.bumptech.glide.manager;

public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
