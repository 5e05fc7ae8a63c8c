// Stand-in for the image-loading library's LifecycleListener: start, stop and destroy callbacks.
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
