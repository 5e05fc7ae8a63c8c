// Stand-in for the image-loading library's LifecycleListener: start, stop and destroy callbacks.
package com.a.a.e;

public interface h {
    /** Started. */
    void b();

    /** Stopped. */
    void c();

    /** Destroyed. */
    void b_();
}
