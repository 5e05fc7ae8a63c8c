// Stand-in for the image-loading library's RequestManagerTreeNode: a marker with no members.
package com.a.a.e;

public interface l {
}
