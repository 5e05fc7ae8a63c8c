// Stand-in for the image-loading library's Lifecycle: where a request manager registers for start, stop and destroy.
package com.a.a.e;

public interface g {
    void a(h listener);
}
