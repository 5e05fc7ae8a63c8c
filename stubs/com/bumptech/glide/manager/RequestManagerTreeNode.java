// Stand-in for the image-loading library's RequestManagerTreeNode: a marker with no members.
package com.bumptech.glide.manager;

public interface RequestManagerTreeNode {
}
