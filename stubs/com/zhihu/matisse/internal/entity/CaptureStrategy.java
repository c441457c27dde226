package com.zhihu.matisse.internal.entity;

/**
 * Replacement for Matisse's CaptureStrategy (the library is not served): where a photo taken
 * with the camera would be stored.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
